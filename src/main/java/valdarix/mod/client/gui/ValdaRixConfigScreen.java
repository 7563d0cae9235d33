/*
 * Shows a settings screen where each option gets one full-width control, stacked under three
 * centred section headings and laid out top to bottom by a running y offset. The constructor
 * copies the current config into plain fields, and every control works only on those fields. After
 * each change, the control calls updateAllLabels, which rewrites the control text from the fields.
 * The blacklist row opens a child screen and gets the edited string back through a callback, and
 * the slider writes dimAlpha itself. Done runs saveValues and then onClose, while Cancel and Reset
 * Defaults never touch the config.
 */
package valdarix.mod.client.gui;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.MultiLineTextWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import valdarix.mod.client.config.ValdaRixClientConfig;

/**
 * Settings screen that edits a local copy of every option and writes it to
 * ValdaRixClientConfig only when Done is pressed; Cancel and Escape leave the config
 * untouched.
 */
public final class ValdaRixConfigScreen extends Screen {
    /**
     * Width shared by every row, label and the centring maths, so all rows line up in a single
     * column.
     */
    private static final int OPTION_WIDTH = 330;
    private static final int OPTION_HEIGHT = 20;
    /**
     * A row is 20 px tall and the step is 24 px, which leaves a 4 px gap between rows.
     */
    private static final int ROW_SPACING = 24;
    /**
     * Extra space added before each section heading after the first, so a section step is 24 + 8 =
     * 32 px.
     */
    private static final int SECTION_GAP = 8;
    private static final int SECTION_LABEL_COLOR = 0xD8D8D8;
    private static final int SECTION_HINT_COLOR = 0x808080;

    /**
     * Screen shown again by onClose, whether the user leaves through Done, Cancel or Escape.
     */
    private final Screen parent;

    /**
     * Working copies of the options. They are filled once in the constructor and written back only
     * by saveValues.
     */
    private boolean searchEnabled;
    private boolean searchBarAboveUi;
    private boolean dimEmptyStacks;
    private int dimAlpha;
    private boolean showClearButton;
    private boolean autoFocusSearch;
    private boolean keepLastSearchBetweenContainers;
    private boolean doubleClickClear;
    private boolean onlyChestLikeContainers;
    private String blacklistScreenNames;

    /**
     * Button handles kept so updateAllLabels can rewrite their text. They stay null until init
     * builds them.
     */
    private Button enabledButton;
    private Button positionButton;
    private Button dimEmptyButton;
    private Button clearButtonToggle;
    private Button autoFocusButton;
    private Button keepLastSearchButton;
    private Button doubleClickClearButton;
    private Button onlyChestLikeButton;
    private Button blacklistButton;
    private DimmingStrengthSlider dimmingSlider;

    public ValdaRixConfigScreen(final Screen parent) {
        super(Component.literal("Super Chest Search Settings"));
        this.parent = parent;
        // The snapshot is taken only here and not in init, so if init runs again, edits already
        // made are kept.
        this.searchEnabled = ValdaRixClientConfig.isSearchEnabled();
        this.searchBarAboveUi = ValdaRixClientConfig.isSearchBarAboveUi();
        this.dimEmptyStacks = ValdaRixClientConfig.isDimEmptyStacksEnabled();
        this.dimAlpha = ValdaRixClientConfig.getDimAlpha();
        this.showClearButton = ValdaRixClientConfig.isClearButtonEnabled();
        this.autoFocusSearch = ValdaRixClientConfig.isAutoFocusSearchEnabled();
        this.keepLastSearchBetweenContainers = ValdaRixClientConfig.isKeepLastSearchBetweenContainersEnabled();
        this.doubleClickClear = ValdaRixClientConfig.isDoubleClickClearEnabled();
        this.onlyChestLikeContainers = ValdaRixClientConfig.isOnlyChestLikeContainersEnabled();
        this.blacklistScreenNames = ValdaRixClientConfig.getBlacklistScreenNames();
    }

    @Override
    protected void init() {
        // Left edge that centres the column; for example, a width of 480 gives (480 - 330) / 2 =
        // 75.
        final int left = (this.width - OPTION_WIDTH) / 2;
        // Running vertical cursor. Each row adds ROW_SPACING to it, and each heading adds 18.
        int y = 36;

        addRenderableWidget(createCenteredLabel(left, 18, "Super Chest Search Settings", 0xFFFFFF));
        this.addRenderableWidget(this.createCenteredLabel(left, y, "General Settings", SECTION_LABEL_COLOR));
        y += 18;

        // Toggles start with empty text. The updateAllLabels call after the last row gives them
        // their first labels.
        this.enabledButton = this.addRenderableWidget(
                Button.builder(Component.empty(), button -> {
                    this.searchEnabled = !this.searchEnabled;
                    this.updateAllLabels();
                }).bounds(left, y, OPTION_WIDTH, OPTION_HEIGHT).build());
        y += ROW_SPACING;

        this.positionButton = this.addRenderableWidget(
                Button.builder(Component.empty(), button -> {
                    this.searchBarAboveUi = !this.searchBarAboveUi;
                    this.updateAllLabels();
                }).bounds(left, y, OPTION_WIDTH, OPTION_HEIGHT).build());
        y += ROW_SPACING;

        this.autoFocusButton = this.addRenderableWidget(
                Button.builder(Component.empty(), button -> {
                    this.autoFocusSearch = !this.autoFocusSearch;
                    this.updateAllLabels();
                }).bounds(left, y, OPTION_WIDTH, OPTION_HEIGHT).build());
        y += ROW_SPACING;

        this.keepLastSearchButton = this.addRenderableWidget(
                Button.builder(Component.empty(), button -> {
                    this.keepLastSearchBetweenContainers = !this.keepLastSearchBetweenContainers;
                    this.updateAllLabels();
                }).bounds(left, y, OPTION_WIDTH, OPTION_HEIGHT).build());
        y += ROW_SPACING;

        this.doubleClickClearButton = this.addRenderableWidget(
                Button.builder(Component.empty(), button -> {
                    this.doubleClickClear = !this.doubleClickClear;
                    this.updateAllLabels();
                }).bounds(left, y, OPTION_WIDTH, OPTION_HEIGHT).build());
        y += ROW_SPACING;

        this.clearButtonToggle = this.addRenderableWidget(
                Button.builder(Component.empty(), button -> {
                    this.showClearButton = !this.showClearButton;
                    this.updateAllLabels();
                }).bounds(left, y, OPTION_WIDTH, OPTION_HEIGHT).build());
        // Ends the section with the extra gap, so the next heading sits 32 px below this row.
        y += ROW_SPACING + SECTION_GAP;

        this.addRenderableWidget(this.createCenteredLabel(left, y, "Visual Filtering", SECTION_LABEL_COLOR));
        y += 18;

        this.dimEmptyButton = this.addRenderableWidget(
                Button.builder(Component.empty(), button -> {
                    this.dimEmptyStacks = !this.dimEmptyStacks;
                    this.updateAllLabels();
                }).bounds(left, y, OPTION_WIDTH, OPTION_HEIGHT).build());
        y += ROW_SPACING;

        // The slider reads dimAlpha when it is built, so it starts at the working value rather
        // than at zero.
        this.dimmingSlider = this.addRenderableWidget(
                new DimmingStrengthSlider(left, y, OPTION_WIDTH, OPTION_HEIGHT));
        y += ROW_SPACING + SECTION_GAP;

        this.addRenderableWidget(this.createCenteredLabel(left, y, "Container Targeting", SECTION_LABEL_COLOR));
        y += 18;

        this.onlyChestLikeButton = this.addRenderableWidget(
                Button.builder(Component.empty(), button -> {
                    this.onlyChestLikeContainers = !this.onlyChestLikeContainers;
                    this.updateAllLabels();
                }).bounds(left, y, OPTION_WIDTH, OPTION_HEIGHT).build());
        y += ROW_SPACING;

        // Opens the child editor with this screen as its parent and the current string. The
        // callback changes only the local field, so nothing is saved until Done.
        this.blacklistButton = this.addRenderableWidget(
                Button.builder(Component.empty(), button -> {
                    // The screen is changed only when a client instance is attached.
                    if (this.minecraft != null) {
                        this.minecraft.setScreenAndShow(new BlacklistScreenConfigScreen(
                                this,
                                this.blacklistScreenNames,
                                updatedValue -> {
                                    this.blacklistScreenNames = updatedValue;
                                    this.updateAllLabels();
                                }));
                    }
                }).bounds(left, y, OPTION_WIDTH, OPTION_HEIGHT).build());

        // Must run after every widget exists; otherwise the toggles keep their empty text.
        this.updateAllLabels();

        // Footer row sits 28 px above the bottom. Three 100 px buttons at offsets 0, 102 and 204
        // span 304 px, so starting 152 px left of centre centres them.
        final int buttonY = this.height - 28;
        final int buttonLeft = (this.width / 2) - 152;
        addRenderableWidget(Button.builder(Component.literal("Done"), button -> {
            // Saves before closing so the config is written while this screen still holds the
            // values.
            saveValues();
            onClose();
        }).bounds(buttonLeft, buttonY, 100, OPTION_HEIGHT).build());
        addRenderableWidget(Button.builder(Component.literal("Cancel"), button -> onClose())
                .bounds(buttonLeft + 102, buttonY, 100, OPTION_HEIGHT).build());
        addRenderableWidget(Button.builder(Component.literal("Reset Defaults"), button -> {
            // Resets only the working fields and labels; the config stays unchanged unless Done is
            // pressed afterwards.
            applyDefaults();
            updateAllLabels();
        }).bounds(buttonLeft + 204, buttonY, 100, OPTION_HEIGHT).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // The widgets are drawn by super first. The hint then goes 42 px above the bottom, which
        // is 14 px above the footer buttons.
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);

        final int left = (this.width - OPTION_WIDTH) / 2;
        // Static hint that no field changes.
        graphics.text(this.font, Component.literal("Always enabled: @modname filter"), left, this.height - 42, SECTION_HINT_COLOR);
    }

    /**
     * Builds a one-line heading centred within OPTION_WIDTH, starting at the column's left edge.
     */
    private MultiLineTextWidget createCenteredLabel(final int left, final int y, final String text, final int color) {
        final MultiLineTextWidget label = new MultiLineTextWidget(left, y, Component.literal(text), this.font)
                .setMaxWidth(OPTION_WIDTH)
                .setMaxRows(1)
                .setCentered(true);
        label.setColor(color);

        return label;
    }

    /**
     * Only switches back to the parent and never saves. Done relies on saveValues having run just
     * before this.
     */
    @Override
    public void onClose() {
        if (this.minecraft != null) {
            this.minecraft.setScreenAndShow(this.parent);
        }
    }

    /**
     * Pushes every working field through its setter and then calls save once. Calling save last
     * means the stored result includes all ten values.
     */
    private void saveValues() {
        ValdaRixClientConfig.setSearchEnabled(this.searchEnabled);
        ValdaRixClientConfig.setSearchBarAboveUi(this.searchBarAboveUi);
        ValdaRixClientConfig.setDimEmptyStacksEnabled(this.dimEmptyStacks);
        ValdaRixClientConfig.setDimAlpha(this.dimAlpha);
        ValdaRixClientConfig.setClearButtonEnabled(this.showClearButton);
        ValdaRixClientConfig.setAutoFocusSearchEnabled(this.autoFocusSearch);
        ValdaRixClientConfig.setKeepLastSearchBetweenContainersEnabled(this.keepLastSearchBetweenContainers);
        ValdaRixClientConfig.setDoubleClickClearEnabled(this.doubleClickClear);
        ValdaRixClientConfig.setOnlyChestLikeContainersEnabled(this.onlyChestLikeContainers);
        ValdaRixClientConfig.setBlacklistScreenNames(this.blacklistScreenNames);
        ValdaRixClientConfig.save();
    }

    /**
     * Values applied by Reset Defaults. A dimAlpha of 0x88 is 136, which puts the slider at 136 /
     * 255 ≈ 0.53.
     */
    private void applyDefaults() {
        this.searchEnabled = true;
        this.searchBarAboveUi = true;
        this.dimEmptyStacks = true;
        this.dimAlpha = 0x88;
        this.showClearButton = false;
        this.autoFocusSearch = false;
        this.keepLastSearchBetweenContainers = true;
        this.doubleClickClear = true;
        this.onlyChestLikeContainers = false;
        this.blacklistScreenNames = "";

        // The slider keeps its own position, so it has to be moved explicitly; otherwise it would
        // still show the old strength.
        if (this.dimmingSlider != null) {
            this.dimmingSlider.setValueFromAlpha(this.dimAlpha);
        }
    }

    /**
     * Refreshes every control from the working fields. Each update skips a null button, so calling
     * this before init has built the widgets does nothing harmful.
     */
    private void updateAllLabels() {
        this.updateEnabledLabel(this.enabledButton);
        this.updatePositionLabel(this.positionButton);
        this.updateDimEmptyLabel(this.dimEmptyButton);
        this.updateClearButtonLabel(this.clearButtonToggle);
        this.updateAutoFocusLabel(this.autoFocusButton);
        this.updateKeepLastSearchLabel(this.keepLastSearchButton);
        this.updateDoubleClickClearLabel(this.doubleClickClearButton);
        this.updateOnlyChestLikeLabel(this.onlyChestLikeButton);
        this.updateBlacklistLabel(this.blacklistButton);

        // The slider text is refreshed from dimAlpha like the buttons, so a reset shows the new
        // number.
        if (this.dimmingSlider != null) {
            this.dimmingSlider.updateMessage();
        }
    }

    private void updateEnabledLabel(final Button button) {
        if (button != null) {
            button.setMessage(Component.literal("Enable Search: " + (this.searchEnabled ? "Enabled" : "Disabled")));
        }
    }

    private void updatePositionLabel(final Button button) {
        if (button != null) {
            button.setMessage(Component.literal("Search Bar Position: " + (this.searchBarAboveUi ? "Above UI" : "Below UI")));
        }
    }

    private void updateDimEmptyLabel(final Button button) {
        if (button != null) {
            button.setMessage(Component.literal("Dim Empty Slots During Search: " + (this.dimEmptyStacks ? "Enabled" : "Disabled")));
        }
    }

    private void updateClearButtonLabel(final Button button) {
        if (button != null) {
            button.setMessage(Component.literal("Show Clear Button: " + (this.showClearButton ? "Enabled" : "Disabled")));
        }
    }

    private void updateAutoFocusLabel(final Button button) {
        if (button != null) {
            button.setMessage(Component.literal("Auto-Focus on Open: " + (this.autoFocusSearch ? "Enabled" : "Disabled")));
        }
    }

    private void updateKeepLastSearchLabel(final Button button) {
        if (button != null) {
            button.setMessage(Component.literal("Keep Last Search: " + (this.keepLastSearchBetweenContainers ? "Enabled" : "Disabled")));
        }
    }

    private void updateDoubleClickClearLabel(final Button button) {
        if (button != null) {
            button.setMessage(Component.literal("Double-Click to Clear: " + (this.doubleClickClear ? "Enabled" : "Disabled")));
        }
    }

    private void updateOnlyChestLikeLabel(final Button button) {
        if (button != null) {
            button.setMessage(Component.literal("Only Chest-Like Containers: " + (this.onlyChestLikeContainers ? "Enabled" : "Disabled")));
        }
    }

    /**
     * Shows "None" for zero entries, and otherwise the count, such as "3 selected".
     */
    private void updateBlacklistLabel(final Button button) {
        if (button != null) {
            final int selected = this.countBlacklistEntries(this.blacklistScreenNames);
            button.setMessage(Component.literal("Blacklist Screens: " + (selected == 0 ? "None" : selected + " selected")));
        }
    }

    /**
     * Counts the comma-separated entries that are not blank. For example, "a, ,b," splits into
     * "a", " " and "b" because split drops the trailing empty piece, and skipping the blank one
     * leaves 2. Null or blank input gives 0.
     */
    private int countBlacklistEntries(final String value) {
        if (value == null || value.isBlank()) {
            return 0;
        }

        int count = 0;
        for (String part : value.split(",")) {
            if (!part.trim().isEmpty()) {
                count++;
            }
        }

        return count;
    }

    /**
     * Slider mapping its 0 to 1 position onto a 0 to 255 strength. As an inner class it reads and
     * writes the outer dimAlpha field directly.
     */
    private final class DimmingStrengthSlider extends AbstractSliderButton {
        private DimmingStrengthSlider(final int x, final int y, final int width, final int height) {
            // Starting position is dimAlpha / 255, so a dimAlpha of 255 places the handle at the
            // far right.
            super(x, y, width, height, Component.empty(), dimAlpha / 255.0D);
            this.updateMessage();
        }

        private void setValueFromAlpha(final int alpha) {
            // Clamps to the slider's 0 to 1 range, so 300 becomes 1.0 and -5 becomes 0.0. dimAlpha
            // itself is left as the caller set it.
            this.value = Math.max(0.0D, Math.min(1.0D, alpha / 255.0D));
            this.updateMessage();
        }

        @Override
        protected void updateMessage() {
            // Shows the raw 0 to 255 strength, not a percentage.
            this.setMessage(Component.literal("Dimming Strength: " + dimAlpha));
        }

        @Override
        protected void applyValue() {
            // Rounds to the nearest integer; a position of 0.5 gives 127.5, which rounds to 128.
            dimAlpha = (int) Math.round(this.value * 255.0D);
            this.updateMessage();
        }
    }
}
