import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * 动画帧表(.anu)的读取。文件格式（大端）：
 * 帧数(byte)，每帧 {模块号(byte), x, y, w, h, 延时(short)}；
 * 动画数(byte)，每个动画 {首帧(byte), 帧数(byte)}。
 * 模块号对应的图片由子类的 loadImage(文件名, 模块号) 给出。
 */
public abstract class ImageOptions {

    public abstract Image loadImage(String imgPath, int frm);

    /**
     * 读取一个动画帧表
     * @param path .anu 资源路径
     * @return 帧表，资源缺失时为 null
     */
    public SpriteSheet loadAnimation(String path) {
        InputStream in = getClass().getResourceAsStream(path);
        if (in == null) {
            return null;
        }
        SpriteSheet sheet = new SpriteSheet(false);
        try {
            DataInputStream data = new DataInputStream(in);
            int frames = data.readUnsignedByte();
            sheet.frameX = new short[frames];
            sheet.frameY = new short[frames];
            sheet.frameW = new short[frames];
            sheet.frameH = new short[frames];
            sheet.frameDelays = new int[frames];
            for (int i = 0; i < frames; i++) {
                sheet.entries.addElement(loadImage(path, data.readUnsignedByte()));
                sheet.frameX[i] = data.readShort();
                sheet.frameY[i] = data.readShort();
                sheet.frameW[i] = data.readShort();
                sheet.frameH[i] = data.readShort();
                sheet.frameDelays[i] = data.readShort();
            }
            int anims = data.readUnsignedByte();
            sheet.frameOrigins = new int[anims];
            sheet.frameCounts = new int[anims];
            sheet.frameLengths = new int[anims];
            for (int i = 0; i < anims; i++) {
                sheet.frameOrigins[i] = data.readUnsignedByte();
                sheet.frameCounts[i] = data.readUnsignedByte();
                for (int f = 0; f < sheet.frameCounts[i]; f++) {
                    sheet.frameLengths[i] += sheet.frameDelays[sheet.frameOrigins[i] + f];
                }
            }
            data.close();
        } catch (Exception e) {
            return null;
        }
        return sheet;
    }

    /**
     * 界面动画的读取，与 loadAnimation 相同
     */
    public SpriteSheet loadSprite(String path) {
        return loadAnimation(path);
    }
}
