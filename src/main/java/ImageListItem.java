/*
 * Draws one image entry of a list. paint picks the image from Assets.images or a default, aligns
 * the item horizontally on the screen and vertically within its text row, then draws the selection
 * mark and the image.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class ImageListItem extends Item {

    // 1-based index into Assets.images
    int imageIndex;

    int horiz;

    int vert;

    ImageListItem(boolean selectable, int line, int width, int height) {
        super(selectable, line, width, height, (byte) 5);
    }

    final void paint(int y, int selectedIndex, Graphics graphics) {
        // Out-of-range indexes fall back to Assets.defaultImage. For example, imageIndex 0, or 3
        // when only two images are loaded, both use the default.
        Image image = this.imageIndex > 0
                && this.imageIndex <= Assets.images.size() ? (Image) Assets.images
                .elementAt(this.imageIndex - 1) : Assets.defaultImage;
        switch (this.horiz) {
        case 1:
        default:
            break;
        case 2:
            // Centres the item: a screenWidth of 240 and width 40 give x = (240 - 40) / 2 = 100.
            // Case 1 and unknown values keep the current x.
            this.x = (Game.screenWidth - this.width >> 1);
            break;
        case 3:
            this.x = Game.screenWidth - this.width - 8;
        }

        int rowHeight = this.height;
        // Row height is the gap to the next line offset, for example 50 - 20 = 30. The last line
        // has no next offset, so it uses the item's own height.
        if (super.lineIndex < Assets.lineOffsets.size() - 1) {
            rowHeight = ((Integer) Assets.lineOffsets.elementAt(super.lineIndex + 1))
                    .intValue()
                    - ((Integer) Assets.lineOffsets.elementAt(super.lineIndex)).intValue();
        }

        switch (this.vert) {
        case 1:
        default:
            break;
        case 2:
            // With rowHeight 30 and height 20, y moves down (30 - 20 - 2) / 2 = 4 pixels.
            y += rowHeight - this.height - 2 >> 1;
            break;
        case 3:
            y += rowHeight - this.height;
        }

        if (super.selectable) {
            graphics.setColor(Game.colorBlueBright);
            // The selected item gets a filled box one pixel larger on every side. Other selectable
            // items get an underline one pixel below the image.
            if (super.index == selectedIndex) {
                graphics.fillRect(this.x - 1, y - 1, this.width + 2, this.height + 2);
            } else {
                graphics.drawLine(this.x, y + this.height + 1, this.x + this.width, y
                        + this.height + 1);
            }
        }

        if (image != null) {
            // An anchor of 20 is Graphics.TOP | Graphics.LEFT, so (x, y) is the image's top-left
            // corner.
            graphics.drawImage(image, this.x, y, 20);
        } else {
            graphics.drawRect(this.x, y, 40, 40);
        }

    }
}
