public class TileInfo {
    public int tileX;
    public int tileY;
    public int level;
    public MapItem target;
}
