/*
 * Adds a search box to container screens and dims every slot whose item does not match the typed
 * query. On init it checks whether search applies to this screen (config switch, optional
 * chest-like filter, name blacklist), clears the query when the client level has changed, and
 * builds the edit box with an optional clear button placed above or below the panel. After the
 * screen draws its contents, a translucent black square is drawn over each non-matching slot. Key
 * and mouse handlers run before the screen's own, so a focused box receives typing and clicks
 * first. The query text is static and shared by every container screen; matching splits it into an
 * optional "@namespace" token and free text, which is checked against the item's display name and
 * then its tooltip lines.
 */
package valdarix.mod.client.mixin;

import java.util.Arrays;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.AbstractContainerEventHandler;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import valdarix.mod.client.config.ValdaRixClientConfig;
import valdarix.mod.client.util.SCSFocusedSearch;

/**
 * Targets the base container screen, so every subclass, including the creative inventory, gets
 * these members; the SCSFocusedSearch interface lets other code ask whether the search box
 * currently has focus.
 */
@Mixin(AbstractContainerScreen.class)
public abstract class ContainerSearchMixin implements SCSFocusedSearch {
    @Unique
    private static final int SEARCH_PADDING = 8;
    @Unique
    private static final int SEARCH_HEIGHT = 18;
    @Unique
    private static final int SEARCH_TOP_OFFSET = 24;
    @Unique
    private static final int SEARCH_BOTTOM_OFFSET = 4;
    @Unique
    private static final int CREATIVE_TOP_EXTRA_OFFSET = 24;
    @Unique
    private static final int CREATIVE_BOTTOM_EXTRA_OFFSET = 24;
    @Unique
    private static final int CLEAR_BUTTON_WIDTH = 18;
    @Unique
    private static final int CLEAR_BUTTON_GAP = 2;
    /**
     * Two clicks inside the box less than this many milliseconds apart, and less than 4 pixels
     * apart on each axis, count as a double click.
     */
    @Unique
    private static final int DOUBLE_CLICK_THRESHOLD_MS = 300;

    @Unique
    private EditBox searchField;
    @Unique
    private Button clearButton;
    /**
     * Static, so the query carries over from one container screen to the next. Init clears it when
     * the level instance changes or when keeping the last search is turned off.
     */
    @Unique
    private static String searchText = "";
    /**
     * Level seen at the last init. It is compared by reference, so any new ClientLevel instance
     * clears the shared query.
     */
    @Unique
    private static ClientLevel lastLevel;
    @Unique
    private AbstractContainerMenu currentMenu;

    /**
     * Box bounds cached at init for mouse hit tests. The width is the edit box's own width, so the
     * clear button lies outside these bounds.
     */
    @Unique
    private int searchX;
    @Unique
    private int searchY;
    @Unique
    private int searchWidth;
    @Unique
    private int searchHeight;
    @Unique
    private long lastClickTime;
    @Unique
    private double lastClickX;
    @Unique
    private double lastClickY;
    /**
     * Set once a click lands in the box, so the drag and release that follow still reach the box
     * after the pointer leaves its bounds.
     */
    @Unique
    private boolean searchFieldInteraction;
    /**
     * Result of the availability check made at init. Each handler returns early while it is false.
     */
    @Unique
    private boolean searchAvailableForScreen;

    @Shadow
    public abstract AbstractContainerMenu getMenu();

    @Shadow
    protected int leftPos;
    @Shadow
    protected int topPos;
    @Shadow
    protected int imageWidth;
    @Shadow
    protected int imageHeight;

    @Override
    public boolean scs$isSearchFocused() {
        return searchAvailableForScreen && searchField != null && searchField.isFocused();
    }

    @Inject(method = "init", at = @At("TAIL"))
    private void onInit(CallbackInfo ci) {
        // Dropping the widgets leaves the fields null, so later handlers that test for null stop
        // early.
        if (!ValdaRixClientConfig.isSearchEnabled()) {
            searchField = null;
            clearButton = null;
            searchAvailableForScreen = false;
            return;
        }

        currentMenu = this.getMenu();
        searchAvailableForScreen = isSearchAvailableForCurrentScreen();
        if (!searchAvailableForScreen) {
            searchField = null;
            clearButton = null;
            return;
        }

        // The level check runs first, then the keep-last-search option may clear the text as well.
        // Both must happen before createSearchField copies searchText into the box.
        resetSearchForCurrentLevel();
        if (!ValdaRixClientConfig.isKeepLastSearchBetweenContainersEnabled()) {
            searchText = "";
        }

        int fieldWidth = this.imageWidth - (SEARCH_PADDING * 2);
        int fieldX = this.leftPos + SEARCH_PADDING;
        int fieldY = computeSearchFieldY();

        if (ValdaRixClientConfig.isClearButtonEnabled()) {
            // Makes room for the clear button but never shrinks the text part below 40. Example:
            // imageWidth 176 gives fieldWidth 160 and textWidth 140, so the button starts at
            // fieldX + 142 and ends at fieldX + 160.
            int textWidth = Math.max(40, fieldWidth - CLEAR_BUTTON_WIDTH - CLEAR_BUTTON_GAP);
            searchField = createSearchField(fieldX, fieldY, textWidth);
            final int clearButtonX = fieldX + textWidth + CLEAR_BUTTON_GAP;
            clearButton = Button.builder(Component.literal("X"), button -> this.clearSearch())
                    .bounds(clearButtonX, fieldY, CLEAR_BUTTON_WIDTH, SEARCH_HEIGHT)
                    .build();
            ((ScreenInvoker) this).invokeAddRenderableWidget(clearButton);
        } else {
            searchField = createSearchField(fieldX, fieldY, fieldWidth);
            clearButton = null;
        }

        ((ScreenInvoker) this).invokeAddRenderableWidget(searchField);

        this.searchX = fieldX;
        this.searchY = fieldY;
        this.searchWidth = searchField.getWidth();
        this.searchHeight = SEARCH_HEIGHT;

        // Focus is set on both the widget and the screen, so the screen routes key events to the
        // box.
        if (ValdaRixClientConfig.isAutoFocusSearchEnabled()) {
            searchField.setFocused(true);
            ((AbstractContainerEventHandler) (Object) this).setFocused(searchField);
        }
    }

    @Inject(method = "extractContents", at = @At("TAIL"))
    private void onRender(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float tickDelta, CallbackInfo ci) {
        // An empty query dims nothing, so the slot loop is skipped entirely.
        if (!ValdaRixClientConfig.isSearchEnabled() || !searchAvailableForScreen || isSearchEmpty()) {
            return;
        }

        if (currentMenu == null) {
            currentMenu = this.getMenu();
            if (currentMenu == null) {
                return;
            }
        }

        // Slot coordinates are relative to the panel, so leftPos and topPos are added. The 16 by
        // 16 fill covers the slot's item area.
        for (Slot slot : currentMenu.slots) {
            ItemStack stack = slot.getItem();
            int x = this.leftPos + slot.x;
            int y = this.topPos + slot.y;

            if (stack.isEmpty()) {
                // Empty slots never match a query; they are dimmed only when that option is on.
                if (ValdaRixClientConfig.isDimEmptyStacksEnabled()) {
                    graphics.fill(x, y, x + 16, y + 16, getNonMatchOverlayColor());
                }
                continue;
            }

            if (!matchesSearch(stack)) {
                graphics.fill(x, y, x + 16, y + 16, getNonMatchOverlayColor());
            }
        }
    }

    @Inject(method = "keyPressed", at = @At("HEAD"), cancellable = true)
    private void onKeyPressed(KeyEvent event, CallbackInfoReturnable<Boolean> cir) {
        if (!ValdaRixClientConfig.isSearchEnabled() || !searchAvailableForScreen || searchField == null) {
            return;
        }

        if (!searchField.isFocused()) {
            return;
        }

        Minecraft client = Minecraft.getInstance();
        // While typing, the inventory key and T are swallowed by returning true. This stops the
        // screen from acting on them, for example closing when the inventory key's letter is
        // typed.
        if (client.options.keyInventory.matches(event)) {
            cir.setReturnValue(true);
            return;
        }

        if (event.key() == GLFW.GLFW_KEY_T) {
            cir.setReturnValue(true);
            return;
        }

        // Keys the box handles, such as backspace, copy the box value in lowercase into the shared
        // query.
        if (searchField.keyPressed(event)) {
            syncSearchText();
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true)
    private void onMouseClicked(MouseButtonEvent event, boolean consumed, CallbackInfoReturnable<Boolean> cir) {
        if (!ValdaRixClientConfig.isSearchEnabled() || !searchAvailableForScreen) {
            return;
        }

        if (searchField == null) {
            return;
        }

        double mx = event.x();
        double my = event.y();
        boolean inside = isInsideSearchField(mx, my);

        if (inside) {
            long now = System.currentTimeMillis();
            // Compares against the previously recorded click. Example: clicks at 1000 ms and 1200
            // ms on the same spot differ by 200 ms, which is under 300, so they form a double
            // click.
            boolean doubleClick = now - lastClickTime < DOUBLE_CLICK_THRESHOLD_MS
                    && Math.abs(mx - lastClickX) < 4.0D
                    && Math.abs(my - lastClickY) < 4.0D;

            boolean handled = searchField.mouseClicked(event, consumed);
            searchFieldInteraction = true;
            searchField.setFocused(true);
            ((AbstractContainerEventHandler) (Object) this).setFocused(searchField);

            // After a clear, clearSearch zeroes lastClickTime and this click is not recorded, so a
            // third quick click does not count as another double click.
            if (doubleClick && ValdaRixClientConfig.isDoubleClickClearEnabled()) {
                clearSearch();
            } else {
                lastClickTime = now;
                lastClickX = mx;
                lastClickY = my;
            }

            if (handled) {
                cir.setReturnValue(true);
                return;
            }
        }

        // Reached for clicks outside the box and for inside clicks the box did not report as
        // handled. Focus is dropped so keys go back to the screen, and the click continues to the
        // screen's own handler.
        searchFieldInteraction = false;
        if (searchField.isFocused()) {
            searchField.setFocused(false);
            ((AbstractContainerEventHandler) (Object) this).setFocused(null);
        }
    }

    @Inject(method = "mouseDragged", at = @At("HEAD"), cancellable = true)
    private void onMouseDragged(MouseButtonEvent event, double dragX, double dragY, CallbackInfoReturnable<Boolean> cir) {
        if (!ValdaRixClientConfig.isSearchEnabled() || !searchAvailableForScreen) {
            return;
        }

        if (searchField == null) {
            return;
        }

        boolean inside = isInsideSearchField(event.x(), event.y());
        // A drag reaches the box only if the press started in it or the pointer is over it.
        if (!searchFieldInteraction && !inside) {
            return;
        }

        if (searchField.mouseDragged(event, dragX, dragY)) {
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "mouseReleased", at = @At("HEAD"), cancellable = true)
    private void onMouseReleased(MouseButtonEvent event, CallbackInfoReturnable<Boolean> cir) {
        if (!ValdaRixClientConfig.isSearchEnabled() || !searchAvailableForScreen) {
            return;
        }

        if (searchField == null) {
            return;
        }

        boolean inside = isInsideSearchField(event.x(), event.y());
        if (!searchFieldInteraction && !inside) {
            searchFieldInteraction = false;
            return;
        }

        boolean handled = searchField.mouseReleased(event);
        // The interaction flag is cleared on every release that reaches this point, whether or not
        // the box handled it.
        searchFieldInteraction = false;
        if (handled) {
            cir.setReturnValue(true);
        }
    }

    @Unique
    private void resetSearchForCurrentLevel() {
        ClientLevel currentLevel = Minecraft.getInstance().level;
        // A reference comparison, so null at startup also counts as a change the first time a
        // level exists.
        if (currentLevel != lastLevel) {
            searchText = "";
            lastLevel = currentLevel;
        }
    }

    @Unique
    private EditBox createSearchField(int fieldX, int fieldY, int fieldWidth) {
        EditBox field = new EditBox(
                ((ScreenInvoker) this).invokeGetFont(),
                fieldX,
                fieldY,
                fieldWidth,
                SEARCH_HEIGHT,
                Component.literal("Search")
        );
        field.setValue(searchText);
        // Typing is capped at 128 characters.
        field.setMaxLength(128);
        field.setHint(Component.literal("Search..."));
        // Keeps searchText lowercase after every change to the box value, including changes made
        // through setValue.
        field.setResponder(text -> searchText = text.toLowerCase(Locale.ROOT));
        return field;
    }

    @Unique
    private void syncSearchText() {
        searchText = searchField.getValue().toLowerCase(Locale.ROOT);
    }

    @Unique
    private void clearSearch() {
        searchField.setValue("");
        searchText = "";
        // Zeroing the time means the next click cannot pair with an earlier one as a double click.
        lastClickTime = 0L;
    }

    @Unique
    private boolean isSearchEmpty() {
        return searchText == null || searchText.isEmpty();
    }

    @Unique
    private boolean isInsideSearchField(double x, double y) {
        // Edges are inclusive, so a click exactly on the right or bottom border counts as inside.
        return x >= searchX && x <= searchX + searchWidth
                && y >= searchY && y <= searchY + searchHeight;
    }

    @Unique
    private int computeSearchFieldY() {
        // Creative screens get an extra 24 pixels in either position. Example above the panel:
        // topPos 50 on a creative screen gives 50 - 48 = 2, which is raised to the minimum of 4.
        // Below the panel on another screen: topPos 50 and imageHeight 166 give 50 + 166 + 4 =
        // 220.
        boolean isCreativeScreen = (Object) this instanceof CreativeModeInventoryScreen;
        if (ValdaRixClientConfig.isSearchBarAboveUi()) {
            int topOffset = SEARCH_TOP_OFFSET + (isCreativeScreen ? CREATIVE_TOP_EXTRA_OFFSET : 0);
            return Math.max(this.topPos - topOffset, SEARCH_BOTTOM_OFFSET);
        }

        int bottomOffset = SEARCH_BOTTOM_OFFSET + (isCreativeScreen ? CREATIVE_BOTTOM_EXTRA_OFFSET : 0);
        return this.topPos + this.imageHeight + bottomOffset;
    }

    @Unique
    private int getDimColor() {
        // The alpha is clamped to 0 through 255 and placed in the top byte with zero RGB, giving
        // translucent black in ARGB. Example: 128 becomes 0x80000000.
        int alpha = Math.max(0, Math.min(255, ValdaRixClientConfig.getDimAlpha()));
        return alpha << 24;
    }

    @Unique
    private int getNonMatchOverlayColor() {
        return getDimColor();
    }

    @Unique
    private boolean isSearchAvailableForCurrentScreen() {
        AbstractContainerMenu menu = currentMenu != null ? currentMenu : this.getMenu();
        if (ValdaRixClientConfig.isOnlyChestLikeContainersEnabled() && !isChestLikeMenu(menu)) {
            return false;
        }
        // Checked against the simple name of the runtime screen class, so subclasses are matched
        // by their own names.
        return !isBlacklistedScreen(this.getClass().getSimpleName());
    }

    @Unique
    private boolean isBlacklistedScreen(String screenClassName) {
        String blacklist = ValdaRixClientConfig.getBlacklistScreenNames();
        if (blacklist == null || blacklist.isBlank()) {
            return false;
        }

        // The list is comma separated, with entries trimmed and blanks dropped. Matching ignores
        // case, so " ChestScreen ,," blocks a screen class named chestscreen.
        Set<String> names = Arrays.stream(blacklist.split(","))
                .map(String::trim)
                .filter(s -> !s.isEmpty())
                .map(s -> s.toLowerCase(Locale.ROOT))
                .collect(Collectors.toSet());

        return names.contains(screenClassName.toLowerCase(Locale.ROOT));
    }

    @Unique
    private boolean isChestLikeMenu(AbstractContainerMenu menu) {
        if (menu == null) {
            return false;
        }
        String name = menu.getClass().getSimpleName().toLowerCase(Locale.ROOT);
        // A substring test on the menu class's simple name, so any menu class whose name contains
        // one of these words qualifies.
        return name.contains("chest")
                || name.contains("shulker")
                || name.contains("hopper")
                || name.contains("barrel")
                || name.contains("dispenser");
    }

    private boolean matchesSearch(ItemStack stack) {
        // The query is re-parsed for every stack checked, which means once per non-empty slot each
        // frame.
        SearchQuery query = parseSearchQuery(searchText);
        if (query.text().isEmpty() && query.modNamespace().isEmpty()) {
            return true;
        }

        if (!query.modNamespace().isEmpty()) {
            // A substring test on the registry namespace, so "@mine" matches "minecraft".
            String namespace = BuiltInRegistries.ITEM.getKey(stack.getItem()).getNamespace().toLowerCase(Locale.ROOT);
            if (!namespace.contains(query.modNamespace())) {
                return false;
            }
        }

        String search = query.text();
        if (search.isEmpty()) {
            return true;
        }

        // The display name is tested first; tooltip lines are built only when the name does not
        // match and a player exists.
        String name = stack.getDisplayName().getString().toLowerCase(Locale.ROOT);
        if (name.contains(search)) {
            return true;
        }

        Player player = Minecraft.getInstance().player;
        if (player != null) {
            Item.TooltipContext context = Item.TooltipContext.of(Minecraft.getInstance().level);
            for (Component line : stack.getTooltipLines(context, player, TooltipFlag.Default.NORMAL)) {
                if (line.getString().toLowerCase(Locale.ROOT).contains(search)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Unique
    private SearchQuery parseSearchQuery(String raw) {
        if (raw == null || raw.isBlank()) {
            return new SearchQuery("", "");
        }

        // Example: "@create  Cog wheel" becomes namespace "create" and text "cog wheel". A lone
        // "@" and any second @token are kept as free text.
        String[] parts = raw.trim().toLowerCase(Locale.ROOT).split("\\s+");
        String modNamespace = "";
        StringBuilder textBuilder = new StringBuilder();

        // The first "@name" token filters by item namespace; the rest is free text
        for (String part : parts) {
            if (part.startsWith("@") && part.length() > 1 && modNamespace.isEmpty()) {
                modNamespace = part.substring(1);
            } else if (!part.isBlank()) {
                if (!textBuilder.isEmpty()) {
                    textBuilder.append(' ');
                }
                textBuilder.append(part);
            }
        }

        return new SearchQuery(textBuilder.toString(), modNamespace);
    }

    /**
     * Holds the parsed free text and namespace filter; either part is an empty string when not
     * given.
     */
    @Unique
    private record SearchQuery(String text, String modNamespace) {
    }
}
