/*
 * Models a block on a grid of 28-pixel tiles that the hero in GameCanvas.player shoves one tile at
 * a time. Each update runs the collision, push, target and destruction checks in that order. A
 * push releases the block's tile in GameCanvas.spriteLayer when it starts and occupies the
 * destination tile when it ends, so the block holds no tile there while it slides. State -1 means
 * idle and -2 means sliding. Status 0 makes the block solid to the hero, and status 1 together
 * with isDone removes it.
 */
import javax.microedition.lcdui.Graphics;

public class IceBlock extends MapSprite {
    /**
     * Set each time pushCounter reaches 30 and cleared when a push finishes, so at most one push
     * can start per 30-update cycle.
     */
    boolean canPush;
    /**
     * Pixel position where the current push began; the slide ends once the block is exactly one
     * tileSize away from it.
     */
    int startX = 0;
    int startY = 0;
    int tileSize;
    /**
     * Counts updates up to 30 and wraps to 0, whether or not a push is running.
     */
    int pushCounter;
    public int speed;
    public boolean active;
    /**
     * Sprite found on the destination tile when a push began, or null; checkTarget compares the
     * block's tile against it.
     */
    MapSprite target;
    
    public IceBlock(int type, int id, int x, int y, int width, GameMap map) {
        super(true, type, id, x, y, width, map);
        setFrame(id);
        // Every tile coordinate below is a pixel position divided by this size.
        tileSize = 28;
        pushCounter = 0;
        canPush = false;
        speed = 20;
        active = false;
        setSpeed(4);
    }

    // Keeps the hero from walking into this block; when the hero only grazes a corner it is slid past it.
    public boolean checkCollision(int sx, int sy) {
        int x = getX();
        int y = getY();
        int hx = GameCanvas.player.getX();
        int hy = GameCanvas.player.getY();
        if (GameCanvas.player.getDirection() == RIGHT && getStatus() == 0) {
            // Facing right, the hero touches the block when x - hx is 15 to 23 and hy - y is -19
            // to 27. For example, x=56 and hx=36 give 20, so the hero is moved back by its speed
            // and may be slid up or down; the method then returns false.
            if ((x - hx) < 24 && (x - hx) > 14 && (hy - y) > -20 && (hy - y) < 28) {
                GameCanvas.player.setPosition(hx - GameCanvas.player.getSpeed(), hy);
                slideVertical(x, y, hx, hy);
                return false;
            }
            // Facing right but outside the band returns true without moving the hero.
            return true;
        }
        if (GameCanvas.player.getDirection() == LEFT && getStatus() == 0) {
            if ((hx - x) < 24 && (hx - x) > 14 && (hy - y) > -20 && (hy - y) < 28) {
                GameCanvas.player.setPosition(hx + GameCanvas.player.getSpeed(), hy);
                slideVertical(x, y, hx, hy);
                return false;
            }
            return true;
        }
        // Down and up use narrower vertical bands: down needs y - hy from 15 to 19 and up needs hy
        // - y from 15 to 27, each within 23 pixels horizontally.
        if (GameCanvas.player.getDirection() == DOWN && getStatus() == 0) {
            if ((y - hy) < 20 && (y - hy) > 14 && (x - hx) < 24 && (x - hx) > -24) {
                GameCanvas.player.setPosition(hx, hy - GameCanvas.player.getSpeed());
                slideHorizontal(x, y, hx, hy);
                return false;
            }
            return true;
        }
        if (GameCanvas.player.getDirection() == UP && getStatus() == 0) {
            if ((hy - y) < 28 && (hy - y) > 14 && (hx - x) < 24 && (hx - x) > -24) {
                GameCanvas.player.setPosition(hx, hy + GameCanvas.player.getSpeed());
                slideHorizontal(x, y, hx, hy);
                return false;
            }
            return true;
        }
        // Reached only when status is not 0 or the hero faces none of the four directions; returns
        // true if the layer reports a block at (sx, sy), otherwise resets the state to idle.
        if (GameCanvas.spriteLayer.getBlockAt(sx, sy) > -1) {
            return true;
        }
        setState(-1);
        return false;

    }

    public void update(Graphics g) {
        // The result is ignored; the call matters only for moving the hero.
        checkCollision(getX(), getY());
        updatePush();
        checkTarget();
        checkDestroyed();
    }

    public void step(int direction) {
        move(direction, false, true);
    }

    public void init() {
    }

    public void handlePointer(int x, int y) {

    }

    public void stop(boolean flag) {
        // The flag is unused; like a finished push, this makes the block idle and claims its
        // current tile.
        setState(-1);
        GameCanvas.spriteLayer.occupy(getX() / tileSize, getY() / tileSize, getX() / tileSize, getY() / tileSize);
    }

    public void checkTarget() {
        // Reacts only to a kind 3 target with variant 5 to 7 and a status other than 0 or 1. Once
        // the block's tile matches the target's tile, a kind 3 sprite of that variant is spawned
        // there and the target is cleared, so this fires once.
        if (target != null && target.getKind() == 3 && target.getVariant() >= 5 && target.getVariant() <= 7 && target.getStatus() != 0 && target.getStatus() != 1) {
            if (getX() / tileSize == target.getX() / tileSize && getY() / tileSize == target.getY() / tileSize) {
                GameCanvas.spriteLayer.spawn(3, target.getVariant(), target.getX() / tileSize, target.getY() / tileSize);
                target = null;
            }
        }
    }

    public void checkDestroyed() {
        // Frees the tile, spawns a kind 2, variant 20 sprite there and parks the block at (-500,
        // -500), off the grid.
        if (getStatus() == 1 && isDone()) {
            GameCanvas.spriteLayer.release(getX() / tileSize, getY() / tileSize, getX() / tileSize, getY() / tileSize);
            GameCanvas.spriteLayer.spawn(2, 20, getX() / tileSize, getY() / tileSize);
            setPosition(-500, -500);
        }
    }

    private boolean canPushInto(MapSprite s) {
        // An empty tile (null) allows the push; a sprite allows it only if it is kind 3 with a
        // status other than 0.
        if (s != null) {
            if (s.getKind() != 3 || s.getStatus() == 0) {
                return false;
            }
        }

        return true;
    }

    // Starts a push when the hero stands next to the block facing it, then moves the block one tile.
    public void updatePush() {
        int hx = GameCanvas.player.getX();
        int hy = GameCanvas.player.getY();
        int x = getX();
        int y = getY();
        // Widens each trigger band by the hero's speed above 4; with normalSpeed 6, dist is 2 and
        // an upward push triggers for hy - y from 17 to 32.
        int dist = GameCanvas.player.normalSpeed - 4;

        pushCounter++;
        if (pushCounter == 30) {
            canPush = true;
            pushCounter = 0;
        }       
        if (getState() == -1) {

            // The hero must be within 8 pixels horizontally, below the block and facing up. The
            // tile one row up must pass canPushInto and isFree before anything changes, or the
            // block stays idle.
            if (hx - x <= 8 && hx - x >= -8 && (hy - y >= 17 && hy - y <= 30 + dist && GameCanvas.player.getDirection() == UP) && canPush) {
                setDirection(UP);
                startX = getX();
                startY = getY();                
                if (canPushInto(GameCanvas.spriteLayer.spriteAt(startX / tileSize, startY / tileSize - 1)) && GameCanvas.spriteLayer.isFree(startX / tileSize, startY / tileSize - 1)) {                    
                    // Frees the old tile, slows the hero to 3 and records the target. Setting
                    // state -2 lets the sliding branch below take its first step in this same
                    // update.
                    GameCanvas.spriteLayer.release(startX / tileSize, startY / tileSize, startX / tileSize, startY / tileSize);                    
                    GameCanvas.player.setSpeed(3);                    
                    target = GameCanvas.spriteLayer.spriteAt(getX() / tileSize, getY() / tileSize - 1);                   
                    setState(-2);                    
                }
            }
            if (hx - x <= 8 && hx - x >= -8 && (hy - y < -15 && hy - y >= -24 - dist && GameCanvas.player.getDirection() == DOWN) && canPush) {
                setDirection(DOWN);
                startX = getX();
                startY = getY();
                if (canPushInto(GameCanvas.spriteLayer.spriteAt(startX / tileSize, startY / tileSize + 1)) && GameCanvas.spriteLayer.isFree(startX / tileSize, startY / tileSize + 1)) {
                    GameCanvas.spriteLayer.release(startX / tileSize, startY / tileSize, startX / tileSize, startY / tileSize);
                    GameCanvas.player.setSpeed(3);                    
                    target = GameCanvas.spriteLayer.spriteAt(getX() / tileSize, getY() / tileSize + 1);                    
                    setState(-2);                    
                }
            }
            // A right push never starts while the block is in tile column 14.
            if (getX() / tileSize != 14) {
                if (x - hx < 28 + dist && (x - hx > 22 && (y - hy < 8 && y - hy > -7) && GameCanvas.player.getDirection() == RIGHT && canPush)) {
                    setDirection(RIGHT);
                    startX = getX();
                    startY = getY();                    
                    if (canPushInto(GameCanvas.spriteLayer.spriteAt(startX / tileSize + 1, startY / tileSize)) && GameCanvas.spriteLayer.isFree(startX / tileSize + 1, startY / tileSize)) {                        
                        GameCanvas.spriteLayer.release(startX / tileSize, startY / tileSize, startX / tileSize, startY / tileSize);                        
                        GameCanvas.player.setSpeed(3);                        
                        target = GameCanvas.spriteLayer.spriteAt(getX() / tileSize + 1, getY() / tileSize);                        
                        setState(-2);                        
                    }
                }
            }
            // Likewise, a left push never starts from tile column 0.
            if (getX() / tileSize != 0) {
                if (x - hx > -28 - dist && x - hx < -22 && (y - hy < 8 && y - hy > -7) && GameCanvas.player.getDirection() == LEFT && canPush) {
                    setDirection(LEFT);
                    startX = getX();
                    startY = getY();
                    if (canPushInto(GameCanvas.spriteLayer.spriteAt(startX / tileSize - 1, startY / tileSize)) && GameCanvas.spriteLayer.isFree(startX / tileSize - 1, startY / tileSize)) {
                        GameCanvas.spriteLayer.release(startX / tileSize, startY / tileSize, startX / tileSize, startY / tileSize);
                        GameCanvas.player.setSpeed(3);           
                        target = GameCanvas.spriteLayer.spriteAt(getX() / tileSize - 1, getY() / tileSize);                       
                        setState(-2);                        
                    }
                }
            }
        }
        // Moves one step per update in the stored direction. The end test is an exact equality, so
        // the slide stops only when the displacement from the start equals tileSize exactly.
        if (getState() == -2) {
            if (getDirection() == UP) {
                step(UP);
                if (startY - getY() == tileSize) {
                    // Claims the new tile, returns to idle, restores the hero's normal speed and
                    // clears canPush, so the next push waits for the counter.
                    GameCanvas.spriteLayer.occupy(getX() / tileSize, getY() / tileSize, getX() / tileSize, getY() / tileSize);
                    setState(-1);
                    GameCanvas.player.setSpeed(GameCanvas.player.normalSpeed);
                    canPush = false;
                }
            }
            if (getDirection() == DOWN) {
                step(DOWN);
                if (startY - getY() == -tileSize) {
                    GameCanvas.spriteLayer.occupy(getX() / tileSize, getY() / tileSize, getX() / tileSize, getY() / tileSize);
                    setState(-1);
                    GameCanvas.player.setSpeed(GameCanvas.player.normalSpeed);
                    canPush = false;
                }
            }
            if (getDirection() == RIGHT) {
                step(RIGHT);
                if (startX - getX() == -tileSize) {

                    GameCanvas.spriteLayer.occupy(getX() / tileSize, getY() / tileSize, getX() / tileSize, getY() / tileSize);
                    setState(-1);
                    GameCanvas.player.setSpeed(GameCanvas.player.normalSpeed);
                    canPush = false;
                }
            }
            if (getDirection() == LEFT) {
                step(LEFT);
                if (startX - getX() == tileSize) {

                    GameCanvas.spriteLayer.occupy(getX() / tileSize, getY() / tileSize, getX() / tileSize, getY() / tileSize);
                    setState(-1);
                    GameCanvas.player.setSpeed(GameCanvas.player.normalSpeed);
                    canPush = false;
                }
            }
        }
    }

    public void slideVertical(int x, int y, int hx, int hy) {        
        // When the hero is 11 to 27 pixels below the block's top, the hero's tile and the tile
        // under the block are free, and the block's row is below mapRows - 2, the hero turns down
        // and moves normalSpeed - 2 pixels past the corner.
        if (hy - y > 10 && hy - y < 28) {
            if (GameCanvas.spriteLayer.isFree(hx / tileSize, hy / tileSize) && GameCanvas.spriteLayer.isFree(x / tileSize, (y / tileSize) + 1) && y / tileSize < GameCanvas.mapRows - 2) {
                GameCanvas.player.setDirection(DOWN);
                GameCanvas.player.setPosition(GameCanvas.player.getX(), hy + GameCanvas.player.normalSpeed - 2);
            }
        }
        // Mirror case: offsets -19 to -7 slide the hero upward, only while the block's row is
        // above 2.
        if (hy - y > -20 && hy - y < -6) {
            if (GameCanvas.spriteLayer.isFree(hx / tileSize, hy / tileSize) && GameCanvas.spriteLayer.isFree(x / tileSize, (y / tileSize) - 1) && y / tileSize > 2) {
                GameCanvas.player.setDirection(UP);
                GameCanvas.player.setPosition(GameCanvas.player.getX(), hy - GameCanvas.player.normalSpeed + 2);
            }
        }
    }

    public void slideHorizontal(int x, int y, int hx, int hy) {
        
        // Counterpart for up and down collisions: offsets 11 to 23 slide the hero right and -23 to
        // -11 slide it left. Each needs the hero's tile and the tile beside the block to be free,
        // with no row or column bound.
        if (hx - x > 10 && hx - x < 24) {
            if (GameCanvas.spriteLayer.isFree(hx / tileSize, hy / tileSize) && GameCanvas.spriteLayer.isFree(x / tileSize + 1, y / tileSize)) {
                GameCanvas.player.setDirection(RIGHT);
                GameCanvas.player.setPosition(GameCanvas.player.getX() + GameCanvas.player.normalSpeed - 2, hy);
            }
        }
        if (hx - x > -24 && hx - x < -10) {
            if (GameCanvas.spriteLayer.isFree(hx / tileSize, hy / tileSize) && GameCanvas.spriteLayer.isFree(x / tileSize - 1, y / tileSize)) {
                GameCanvas.player.setDirection(LEFT);
                GameCanvas.player.setPosition(GameCanvas.player.getX() - GameCanvas.player.normalSpeed + 2, hy);
            }
        }
    }
}
