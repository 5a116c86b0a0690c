import javax.microedition.lcdui.Graphics;

/**
 * An animated sprite drawn through an Animator.
 */
public class AnimSprite implements Sprite {
    /** The x location of this element */
    private int posX;

    /** The y location of this element */
    private int posY;

    /** The width of this element */
    private int width;

    /** The height of this element */
    private int height;

    /** True if this element is "dirty" */
    private boolean dirty;

    /** The animator which will draw this element */
    private Animator animator;
    
    /**
     * Creates a new actor.
     * 
     * @param sheet SpriteSheet containing the animation frames to display
     * @param posX  X-coordinate of this actor's initial position
     * @param posY  Y-coordinate of this actor's initial position
     */
    public AnimSprite(SpriteSheet sheet, int posX, int posY) {
        animator = new Animator(sheet, this);
        animator.setAnimation(0);
        this.posX = posX;
        this.posY = posY;
        this.dirty = false;

        // we make sure our bounds are the same as the initial frames bounds
        int[] tmp = animator.getFrameBounds(0);
        if (tmp != null) {
            width = tmp[2];
            height = tmp[3];
        }
    }

    /**
     * Check if this actor has been marked as "dirty".
     * 
     * @return True if the actor is dirty this time only
     */
    public boolean consumeDirty() {
        if (dirty) {
            dirty = false;
            return true;
        }

        return false;
    }

    /**
     * Set the animation currently drawn by this actor
     * 
     * @param iIndex The index of the animation to draw
     */
    public void setAnimation(int iIndex) {
        animator.setAnimation(iIndex);
        this.dirty = false;
    }

    /**
     * Return the length of the currently set animation
     * 
     * @return The length of the currently set animation
     */
    public int getAnimLength() {
        return animator.getLength();
    }

    /**
     * Set the position of this actor
     * 
     * @param x The new X position
     * @param y The new Y position
     */
    public void setPosition(int x, int y) {
        posX = x;
        posY = y;
    }

    /**
     * Return the X position of this element
     * 
     * @return The X position of this element
     */
    public int getX() {
        return posX;
    }

    /**
     * Return the Y position of this element
     * 
     * @return The Y position of this element
     */
    public int getY() {
        return posY;
    }

    /**
     * Update the animation and draw it.
     * 
     * @param gc Graphics to use for drawing
     */
    public void draw(Graphics gc) {
        animator.update();
        animator.draw(gc);
    }

    /**
     * Mark this actor as "dirty"
     */
    public void markDirty() {
        this.dirty = true;
        return;
    }

    /**
     * Return the X position of this element
     * 
     * @return The X position of this element
     */
    public int getPosX() {
        return posX;
    }

    /**
     * Return the Y position of this element
     * 
     * @return The Y position of this element
     */
    public int getPosY() {
        return posY;
    }

    /**
     * Return the state of this Actor.
     * 
     * @return Always 0
     */
    public byte getState() {
        return 0;
    }

    /**
     * Translate this Actor.
     * 
     * @param dPosX The amount to move this actor in the X direction
     * @param dPoxY The amount to move this actor in the Y direction
     */
    public void translate(int dPosX, int dPoxY) {
        posX = posX + dPosX;
        posY = posY + dPoxY;
    }

    /** The animation index currently played */
    private int anim;

    /**
     * Play the animation of the given index from its start
     * 
     * @param index The index of the animation
     */
    public void setAnim(int index) {
        anim = index;
        setAnimation(index);
    }

    /**
     * @return The index of the animation currently played
     */
    public int getAnim() {
        return anim;
    }

    /**
     * Same as setAnim: the frame set of a sprite is its animation
     * 
     * @param index The index of the animation
     */
    public void setFrame(int index) {
        setAnim(index);
    }

    public int getFrame() {
        return anim;
    }

    /**
     * @return True when the current animation has just played to its end
     */
    public boolean isFinished() {
        return dirty;
    }
}
