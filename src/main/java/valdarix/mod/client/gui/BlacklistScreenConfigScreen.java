/*
 * init() lays out a one-row title, a text field preset to the current value and two buttons. The
 * edited text leaves this screen only through onDone, so the caller chooses whether and when it is
 * stored.
 */
package valdarix.mod.client.gui;

import java.util.function.Consumer;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.MultiLineTextWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Edits the comma-separated screen class names that get no search bar. Done hands the value to
 * onDone and returns to the parent; Cancel and Escape return and change nothing.
 */
public final class BlacklistScreenConfigScreen extends Screen {
    private static final int FIELD_WIDTH = 330;
    private static final int FIELD_HEIGHT = 20;

    private final Screen parent;
    private final String value;
    private final Consumer<String> onDone;

    public BlacklistScreenConfigScreen(final Screen parent, final String value, final Consumer<String> onDone) {
        super(Component.literal("Blacklist Screens"));
        this.parent = parent;
        this.value = value;
        this.onDone = onDone;
    }

    @Override
    protected void init() {
        // Centres the 330-pixel field: in a 480-pixel-wide window, left is 75.
        final int left = (this.width - FIELD_WIDTH) / 2;
        this.addRenderableWidget(new MultiLineTextWidget(left, 18, this.title, this.font)
                .setMaxWidth(FIELD_WIDTH)
                .setMaxRows(1)
                .setCentered(true));

        final EditBox valueField = new EditBox(this.font, left, 42, FIELD_WIDTH, FIELD_HEIGHT, this.title);
        // Raised before setValue because EditBox cuts any value to its maximum length, which is 32
        // characters by default.
        valueField.setMaxLength(1024);
        valueField.setValue(this.value);
        valueField.setHint(Component.literal("Screen class names, comma separated"));
        this.addRenderableWidget(valueField);

        // Two 100 pixel buttons with a 2 pixel gap, centred.
        final int buttonY = this.height - 28;
        // With a width of 480, Done spans 139 to 239 and Cancel spans 241 to 341.
        final int buttonLeft = (this.width / 2) - 101;
        addRenderableWidget(Button.builder(Component.literal("Done"), button -> {
            // onDone runs before onClose so the parent already holds the new value when it is
            // shown again.
            this.onDone.accept(valueField.getValue());
            onClose();
        }).bounds(buttonLeft, buttonY, 100, FIELD_HEIGHT).build());
        addRenderableWidget(Button.builder(Component.literal("Cancel"), button -> onClose())
                .bounds(buttonLeft + 102, buttonY, 100, FIELD_HEIGHT).build());
    }

    @Override
    public void onClose() {
        // Without a client there is no screen to switch to, so closing does nothing.
        if (this.minecraft != null) {
            this.minecraft.setScreenAndShow(this.parent);
        }
    }
}
