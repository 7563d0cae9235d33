/*
 * Mixin makes Screen implement this interface as it loads, so casting any screen to ScreenInvoker
 * reaches the protected methods named in the annotations.
 */
package valdarix.mod.client.mixin;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Gives ContainerSearchMixin the screen's protected font getter and widget registration.
 */
@Mixin(Screen.class)
public interface ScreenInvoker {
    @Invoker("getFont")
    Font invokeGetFont();

    @Invoker("addRenderableWidget")
    <T extends AbstractWidget> T invokeAddRenderableWidget(T widget);
}
