import java.util.Vector;

/**
 * 精灵动画帧表
 */
public class SpriteSheet {
    
    public short[] frameX;
    
    public short[] frameY;
    
    public short[] frameW;
    
    public short[] frameH;
    
    public int[] frameDelays;
    
    public int[] frameOrigins;
    
    public int[] frameCounts;
    
    public int[] frameLengths;
    
    public short[] pixelData;
    
    public short[] paletteData;
    
    short[] palette;
    
    boolean compressed;
    
    Vector entries = new Vector();
   
    
    /**
     * 构造函数
     * @param compressed 压缩标志
     */
    protected SpriteSheet(boolean compressed) {
        this.compressed = compressed;
    }
}
