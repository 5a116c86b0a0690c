/*
 * Process-wide static state and helpers for the client, covering the display, the engine, the
 * current Scene, the latest server response, player and feed data, and tiled backgrounds for three
 * screen bands. The constructor must run first, because it stores the screen geometry and creates
 * the engine that every request method calls. Request helpers register the callback with Engine
 * before sending. Several of them then replace scene with a fresh Scene, and feed data is cached
 * by saveFeedInfo and read back in deduplicated form by getPlayersInfo.
 */
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class Game {
	protected static Display display;
	protected static Engine engine;
	protected static Scene scene;
	protected static int screenWidth;
	protected static int screenHeight;
	protected static MIDlet midlet;
	protected static Displayable currentDisplayable = null;
	protected static boolean busy = false;
	protected static int offsetX = 0;
	protected static int offsetY = 0;
	protected static String statusText = "";
	protected static int originX;
	protected static int originY;
	protected static boolean waiting = false;
	
	protected static int colorBlack = 0x000000;
	protected static int colorBlueDark = 0x0000FF;
	protected static int colorWhite = 0xFFFFFF;
	protected static int colorBlueLight = 0x0000FF;
	protected static int colorBlueMid = 0x0000FF;
	protected static int colorBlueSoft = 0x0000FF;
	protected static int colorWhiteAlt = 0xFFFFFF;
	protected static int colorBlueBright = 0x0000FF;
	protected static int colorShadow = 0x000000;
	protected static int colorBorder;
	protected static int colorWhiteBg = 0xFFFFFF;
	protected static int colorBlueFill = 0x0000FF;
	protected static int colorTextDim = 0x000000;
	protected static int colorWhiteText = 0xFFFFFF;
	protected static int colorWhiteHi = 0xFFFFFF;
	
	protected static int[] frameWidths;
	protected static int[] frameHeights;
	protected static int[] frameX;
	protected static int[] frameY;
	protected static int[] frameStates;
	protected static int[] frameTimes;
	
	/**
	 * Each of these arrays holds one row per slot: 0 body, 1 top bar, 2 bottom bar.
	 */
	private static Image[] tileImages = new Image[3];
	/**
	 * Per slot, the number of tile columns and rows needed to cover the bounds.
	 */
	private static int[][] tileCounts = new int[3][2];
	/**
	 * Per slot, the clipped x, y, width and height.
	 */
	private static int[][] tileBounds = new int[3][4];
	
	protected static int colorWhiteSoft = 0xFFFFFF;
	protected static int colorGray = 0xCCCCCC;
	protected static int colorNone = 0000000;
	protected static int colorGrayDark = 0x888888;
	protected static int colorWhiteFaint = 0xFFFFFF;
	protected static int colorWhiteEdge = 0xFFFFFF;
	protected static int colorGreen = 0x194C83;
	protected static int colorNavy = 0x07172E;
	protected static int colorTeal = 0x18386B;
	
	protected static Hashtable responseData;
	protected static PlayerInfo playerInfo = null;
	protected static ItemList otherPlayerInfo = null;
	private static Vector feedInfoCache;
	private static Hashtable dataCache;
	

	public Game(MIDlet app, Display disp, Displayable old, int x, int y, int w, int h) {
		try {
			midlet = app;
			display = disp;
			currentDisplayable = old;
			originX = x;
			originY = y;
			screenWidth = w;
			screenHeight = h;
			engine = new Engine(screenWidth, screenHeight, display);
			// A load failure is only printed, and the null check below then falls back to an empty
			// table.
			try {
				responseData = Logger.loadData();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (responseData == null) {
				responseData = new Hashtable();
			}
			
			// The caches are static and are created only when null, so building a second Game
			// keeps the cached feed entries.
			if (dataCache == null) {
				dataCache = new Hashtable();
			}
			if (feedInfoCache == null) {
				feedInfoCache = new Vector();
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}

	protected static PlayerInfo getPlayerInfo() {
		return playerInfo;
	}

	/**
	 * The record is created on first use, and only keys present in the table overwrite fields, so
	 * absent keys keep their earlier values.
	 */
	protected static void updatePlayerInfo(Hashtable data) {
		if (playerInfo == null) {
			playerInfo = new PlayerInfo();
		}

		if (data.get("uid") != null) {
			playerInfo.uid = Assets.getString(data, "uid");
		}
		if (data.get("nickName") != null) {
			playerInfo.nickName = Assets.getString(data, "nickName");
		}
		if (data.get("sex") != null) {
			playerInfo.sex = Assets.getInt(data, "sex", 0);
		}
		if (data.get("age") != null) {
			playerInfo.age = Assets.getInt(data, "age", 0);
		}
		if (data.get("score") != null) {
			playerInfo.score = Assets.getInt(data, "score", 0);
		}
		if (data.get("status") != null) {
			playerInfo.status = Assets.getInt(data, "status", 0);
		}
		if (data.get("win") != null) {
			playerInfo.win = Assets.getInt(data, "win", 0);
		}
		if (data.get("lost") != null) {
			playerInfo.lost = Assets.getInt(data, "lost", 0);
		}
		if (data.get("honor") != null) {
			playerInfo.honor = Assets.getInt(data, "honor", 0);
		}
		if (data.get("level") != null) {
			playerInfo.level = Assets.getInt(data, "level", 0);
		}
		if (data.get("dataKey") != null) {
			playerInfo.dataKey = Assets.getString(data, "dataKey");
		}
		if (data.get("dataValue") != null) {
			playerInfo.dataValue = Assets.getString(data, "dataValue");
		}

	}

	/**
	 * Same partial update as updatePlayerInfo, but status, win, lost and honor are not copied for
	 * the other player.
	 */
	protected static void updateOtherPlayerInfo(Hashtable data) {
		if (otherPlayerInfo == null) {
			otherPlayerInfo = new ItemList();
		}

		if (data.get("uid") != null) {
			otherPlayerInfo.uid = Assets.getString(data, "uid");
		}
		if (data.get("nickName") != null) {
			otherPlayerInfo.nickName = Assets.getString(data, "nickName");
		}
		if (data.get("sex") != null) {
			otherPlayerInfo.sex = Assets.getInt(data, "sex", 0);
		}
		if (data.get("age") != null) {
			otherPlayerInfo.age = Assets.getInt(data, "age", 0);
		}
		if (data.get("score") != null) {
			otherPlayerInfo.score = Assets.getInt(data, "score", 0);
		}
		if (data.get("level") != null) {
			otherPlayerInfo.level = Assets.getInt(data, "level", 0);
		}
		if (data.get("dataKey") != null) {
			otherPlayerInfo.dataKey = Assets.getString(data, "dataKey");
		}
		if (data.get("dataValue") != null) {
			otherPlayerInfo.dataValue = Assets.getString(data, "dataValue");
		}
	}

	protected static ItemList getOtherPlayerInfo() {
		return otherPlayerInfo;
	}

	// Keeps at most the last ten feed entries.
	protected static void saveFeedInfo(Hashtable data) {
		Logger.log("dan","saveFeedInfoData11");
		Logger.log("dan","feedInfoCache.size()"+feedInfoCache.size());
		// The oldest entry is dropped when the cache already holds ten, so adding an eleventh
		// entry removes index 0 first.
		if (feedInfoCache.size() == 10) {
			feedInfoCache.removeElementAt(0);
		}
		ItemInfo feedInfo = new ItemInfo();

		// ItemInfo fields are reused for feed data: name holds uid, iconPath the nickname, height
		// the age, width the sex, text the city, level the score, count the time, value the type,
		// tip the data key and label the data value.
		feedInfo.name =Assets.getString(data,"uid");
		feedInfo.iconPath = Assets.getString(data,"nickName");
		feedInfo.height =Assets.getInt(data,"age" , 0);
		feedInfo.width = Assets.getInt(data,"sex" , 0);
		feedInfo.text = Assets.getString(data,"city");
		feedInfo.level =Assets.getInt(data,"score" , 0);
		feedInfo.count = Assets.getInt(data,"time" , 0);
		feedInfo.value =Assets.getInt(data,"type" , 0);
		feedInfo.tip =Assets.getString(data,"dataKey");
		feedInfo.label =Assets.getString(data,"dataValue");
		
		feedInfoCache.addElement(feedInfo);
		Logger.log("dan","feedInfoCache.size()"+feedInfoCache.size());
		Logger.log("dan","saveFeedInfoData22");

	}

	// Returns the cached feed entries with only the first entry per uid.
	protected static ItemInfo[] getPlayersInfo() {
		Vector tmp = new Vector();
		int i;
		Logger.log("dan","getPlayersInfoData.feedInfoCache.size()"+feedInfoCache.size());
		for (i = 0; feedInfoCache != null && i < feedInfoCache.size(); i++) {
			ItemInfo feedInfo = (ItemInfo) feedInfoCache.elementAt(i);
			int k;
			// Linear search of the entries kept so far; k reaching tmp.size() means no earlier
			// entry had this uid.
			for (k = 0; k < tmp.size(); k++) {
				ItemInfo tmpFeed = (ItemInfo) tmp.elementAt(k);
				if (feedInfo.name.equals(tmpFeed.name)) {
					break;
				}
			}
			// Order of first appearance is kept, so cached uids A, B, A give the array [A, B].
			if (k == tmp.size()) {
				tmp.addElement(feedInfo);
			}
		}
		
		Logger.log("dan","getPlayersInfoData.tmp.size()"+tmp.size());
		ItemInfo[] feed = new ItemInfo[tmp.size()];
		tmp.copyInto(feed);
		Logger.log("dan","feed.length"+feed.length);

		return feed;
	}

	protected static void enterScene(int id) {
		// The loading flag is set before the scene change so the engine sees it during the switch.
		Engine.loading = true;
		engine.changeScene(id);
		
		waiting = false;
		scene = null;
		scene = new Scene();
	}

	protected static String[] getResponseStatus() {
		String[] status = new String[2];
		// When respCode is present, msg is also read, and both are returned as strings.
		if (responseData != null && responseData.get("respCode") != null) {
			status[0] = responseData.get("respCode").toString();
			status[1] = responseData.get("msg").toString();
		} else {
			// Without a respCode, both entries are set to empty strings only after a failed
			// response, and the failure flag is then cleared so the next call sees it once.
			// Otherwise both entries stay null.
			if (engine.responseFailed) {
				status[0] = new String("");
				status[1] = new String("");
				engine.responseFailed = false;
			}
		}

		return status;
	}

	protected static void sendRequest(int type, Callback callback) {
		Engine.setCallback(callback);
		engine.sendRequest(type);
	}

	protected static void sendFeedRequest(int id, int type, int number,
			Callback callback) {
		// Previous feed entries are cleared before the new request, so its results do not mix with
		// older ones.
		if (feedInfoCache != null) {
			feedInfoCache.removeAllElements();
		}

		Engine.setCallback(callback);
		engine.sendFeedRequest(id, type, number);
	}

	protected static void sendStringRequest(String id, String type, int number,
			Callback callback) {
		Engine.setCallback(callback);
		engine.sendStringRequest(id, type, number);
		scene = null;
		scene = new Scene();
	}

	/**
	 * Always returns true, whatever the engine does with the request.
	 */
	protected static boolean sendCompositeRequest(int compositeType, String str ,
			int id,int type,String url,
			String name,String signature,Callback callback) {

		Engine.setCallback(callback);
		engine.sendCompositeRequest(compositeType,str, id,
				 type, url,
				 name, signature);
		waiting = false;
		scene = null;
		scene = new Scene();
		
		return true;
	}
	
	protected static void drawTiles(Graphics g, int slot) {
		if (slot < 0 || slot >= tileImages.length) {
			return;
		}

		if (tileImages[slot] == null) {
			return;
		}

		// The clip limits drawing to the stored bounds, so the last row and column of tiles may be
		// cut off.
		g.setClip(tileBounds[slot][0], tileBounds[slot][1], tileBounds[slot][2], tileBounds[slot][3]);

		for (int i = 0; i < tileCounts[slot][0]; i++) {
			for (int j = 0; j < tileCounts[slot][1]; j++) {
				g.drawImage(tileImages[slot],
						tileBounds[slot][0] + i * (tileImages[slot].getWidth()),
						tileBounds[slot][1] + j * (tileImages[slot].getHeight()), Graphics.LEFT | Graphics.TOP);
			}
		}

		// The clip is reset to the full screen rather than restored to the caller's earlier clip.
		g.setClip(0, 0, screenWidth, screenHeight);
	}

	// Draws one line per color; the last color fills any remaining height.
	protected static void drawColorBars(Graphics g, int tx, int ty, int tw, int th, int[] colors) {
		// With colors of length 3 and th = 5, rows 0 to 2 use colors 0 to 2, and rows 3 and 4
		// repeat colors[2].
		int lines = colors.length > th ? th : colors.length;
		int i;
		for (i = 0; i < lines; i++) {
			g.setColor(colors[i]);
			g.drawLine(tx, ty + i, tx + tw, ty + i);
		}

		if (th > lines) {
			for (; i < th; i++) {
				g.setColor(colors[lines - 1]);
				g.drawLine(tx, ty + i, tx + tw, ty + i);
			}
		}
	}

	// Clips the area to the slot's screen band (0 body, 1 top bar, 2 bottom bar) and counts the tiles covering it.
	protected static void setTileImage(Image img, int dx, int dy, int w, int h, int slot) {
		if (slot >= tileImages.length) {
			return;
		}

		if (img == null) {
			return;
		}

		if (w == 0 || h == 0) {
			return;
		}

		int tx = 0;
		int tw = 0;
		int th = 0;
		switch (slot) {
		case 0:
			// tx is used as the band's top y coordinate, tw as the band's width and th as the
			// band's height.
			tx = Engine.topHeight;
			tw = screenWidth;
			th = screenHeight - Engine.topHeight - Engine.bottomHeight;
			break;
		case 1:
			tx = 0;
			tw = screenWidth;
			th = Engine.topHeight;
			break;
		case 2:
			tx = screenHeight - Engine.bottomHeight;
			tw = screenWidth;
			th = Engine.bottomHeight;
			break;
		}
		// The request is ignored when the rectangle lies wholly outside the band.
		if (dx + w < 0 || dx > 0 + tw || dy + h < tx || dy > tx + th) {
			return;
		}
		// The rectangle is clamped into the band. For the top bar with topHeight 20, dy = -5 and h
		// = 30, dy becomes 0 and h becomes 20.
		if (dx < 0) {
			dx = 0;
		}
		if (dx + w > 0 + tw) {
			w = 0 + tw - dx;
		}
		if (dy < tx) {
			dy = tx;
		}
		if (dy + h > tx + th) {
			h = tx + th - dy;
		}

		if (tileImages[slot] != null) {
			tileImages[slot] = null;
		}

		tileImages[slot] = img;
		tileBounds[slot][0] = dx;
		tileBounds[slot][1] = dy;
		tileBounds[slot][2] = w;
		tileBounds[slot][3] = h;
		// Tile counts are rounded up, so w = 100 with an image 30 wide gives 3 full tiles plus 1
		// partial tile, 4 in all.
		tileCounts[slot][0] = (w / (tileImages[slot].getWidth())) + ((w % (tileImages[slot].getWidth())) == 0 ? 0 : 1);
		tileCounts[slot][1] = (h / (tileImages[slot].getHeight())) + ((h % (tileImages[slot].getHeight())) == 0 ? 0 : 1);
	}
}
