/*
 * Adapts class_437's vanilla callbacks to event-object hooks that subclasses override. Each
 * vanilla input method is final and builds a MouseButtonEvent or KeyEvent, then calls the matching
 * hook, whose default forwards back to the super implementation. Rendering wraps the graphics
 * context in a GuiGraphicsExtractor and draws the background hook before the content hook. Key
 * callbacks record the modifier bits in compatModifiers, and later mouse events carry them.
 */
package com.example.client.compat;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * {@link class_437} whose vanilla frame and input callbacks are routed
 * through event/extractor-style hooks
 * ({@link #mouseClicked(MouseButtonEvent, boolean)},
 * {@link #keyPressed(KeyEvent)}, {@link #extractRenderState(
 * GuiGraphicsExtractor, int, int, float)}, {@link #extractBackground(
 * GuiGraphicsExtractor, int, int, float)}). The default hooks call back
 * into the vanilla implementations.
 */
@net.fabricmc.api.Environment(net.fabricmc.api.EnvType.CLIENT)
public abstract class CompatScreen extends class_437 {

    /**
     * Modifier bits from the most recent key press or release; it starts at 0 and is never
     * cleared, so mouse events carry whatever the last key event set.
     */
    private int compatModifiers;

    protected CompatScreen(class_2561 title) {
        super(title);
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY,
                             float partialTick) {
        // of reuses the cached wrapper while the same class_332 is passed each frame.
        GuiGraphicsExtractor g = GuiGraphicsExtractor.of(graphics);
        extractBackground(g, mouseX, mouseY, partialTick);
        // Flushing between stages keeps background fills underneath anything the content stage
        // draws.
        g.flushFills();
        extractRenderState(g, mouseX, mouseY, partialTick);
        // The final flush writes out fills left pending by the content stage before the frame
        // moves on.
        g.flushFills();
    }

    /** Draws the default background; override to replace it. */
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY,
                                  float partialTick) {
        // raw() flushes pending fills before handing out the wrapped context.
        super.method_25420(g.raw());
    }

    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY,
                                   float partialTick) {
        super.method_25394(g.raw(), mouseX, mouseY, partialTick);
    }

    /**
     * The vanilla callback gives one scroll amount, passed on as vertical scroll with horizontal
     * scroll 0.
     */
    @Override
    public final boolean method_25401(double x, double y, double amount) {
        return mouseScrolled(x, y, 0.0D, amount);
    }

    public boolean mouseScrolled(double x, double y, double scrollX,
                                 double scrollY) {
        // scrollX is dropped, because the vanilla method only takes one amount.
        return super.method_25401(x, y, scrollY);
    }

    private MouseButtonEvent mouse(double x, double y, int button) {
        return new MouseButtonEvent(x, y,
            new MouseButtonInfo(button, compatModifiers));
    }

    @Override
    public final boolean method_25402(double x, double y, int button) {
        // Vanilla gives no double-click flag here, so doubleClick is always false.
        return mouseClicked(mouse(x, y, button), false);
    }

    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        return super.method_25402(event.x(), event.y(), event.button());
    }

    @Override
    public final boolean method_25406(double x, double y, int button) {
        return mouseReleased(mouse(x, y, button));
    }

    public boolean mouseReleased(MouseButtonEvent event) {
        return super.method_25406(event.x(), event.y(), event.button());
    }

    @Override
    public final boolean method_25403(double x, double y, int button,
                                      double dx, double dy) {
        return mouseDragged(mouse(x, y, button), dx, dy);
    }

    public boolean mouseDragged(MouseButtonEvent event, double dx, double dy) {
        return super.method_25403(event.x(), event.y(), event.button(), dx, dy);
    }

    @Override
    public final boolean method_25404(int key, int scancode, int modifiers) {
        // The modifiers are stored before dispatch, so mouse events built during or after this key
        // event carry them.
        compatModifiers = modifiers;
        return keyPressed(new KeyEvent(key, scancode, modifiers));
    }

    public boolean keyPressed(KeyEvent event) {
        return super.method_25404(event.key(), event.scancode(),
            event.modifiers());
    }

    @Override
    public final boolean method_16803(int key, int scancode, int modifiers) {
        // A key release also overwrites the stored modifiers, for example back to 0 once Shift is
        // let go.
        compatModifiers = modifiers;
        return keyReleased(new KeyEvent(key, scancode, modifiers));
    }

    public boolean keyReleased(KeyEvent event) {
        return super.method_16803(event.key(), event.scancode(),
            event.modifiers());
    }

    /** Screens built on this class never count as in-game UI. */
    public boolean isInGameUi() {
        return false;
    }
}
