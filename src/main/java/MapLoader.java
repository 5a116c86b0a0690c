public class MapLoader extends GameMap {
	public MapLoader(int viewWidth, int viewHeight, boolean scroll, int tileSize, AnimationCache cache) {
		super(viewWidth, viewHeight, scroll, tileSize, cache);
	}

	/**
	 * 按类型编号创建地图元素
	 */
	public MapSprite createObject(int kind, int id, int x, int y, int width, int extra) {
		MapSprite element = null;
		switch (kind) {
			case 1:
				element = new Enemy(kind, id, x, y, width, this);
				break;
			case 2:
				element = new IceBlock(kind, id, x, y, width, this);
				break;
			case 3:
				element = new MapObject(kind, id, x, y, width, this);
				break;
			default:
				break;
		}
		return element;
	}

	public void reset() {
	}

	/**
	 * Load the game map
	 */
	public void loadMap() {
		if (GameCanvas.gameMode == 0) {
			switch (GameCanvas.stageId) {
				case 1:
					loadMapData("3;地图三;/map/map3.md;/map/map1.png");
					GameCanvas.player.setPosition(326, 347);// 接下来要设定整个游戏的动态元素了
					GameCanvas.enemyA.setStartPosition(46, 67);
					break;
				case 2:
					loadMapData("2;地图二;/map/map2.md;/map/map1.png");
					GameCanvas.player.setPosition(186, 347);
					GameCanvas.enemyA.setStartPosition(186, 95);
					break;
				case 3:
					loadMapData("1;地图一;/map/map1.md;/map/map1.png");
					GameCanvas.player.setPosition(270, 291);
					GameCanvas.enemyA.setStartPosition(74, 151);
					GameCanvas.enemyB.setStartPosition(326, 67);
					break;
				case 4:
					loadMapData("4;地图四;/map/map4.md;/map/map1.png");
					GameCanvas.player.setPosition(46, 67);
					GameCanvas.enemyA.setStartPosition(46, 347);
					GameCanvas.enemyB.setStartPosition(326, 347);
					break;
				case 5:
					loadMapData("5;地图五;/map/map5.md;/map/map2.png");
					GameCanvas.player.setPosition(326, 347);
					GameCanvas.enemyA.setStartPosition(46, 67);
					break;
				case 6:
					loadMapData("6;地图六;/map/map6.md;/map/map2.png");
					GameCanvas.player.setPosition(74, 319);
					GameCanvas.enemyA.setStartPosition(270, 95);
					break;
				case 7:
					loadMapData("7;地图七;/map/map7.md;/map/map2.png");
					GameCanvas.player.setPosition(46, 319);
					GameCanvas.enemyA.setStartPosition(46, 95);
					GameCanvas.enemyB.setStartPosition(326, 95);
					break;
				case 8:
					loadMapData("8;地图八;/map/map8.md;/map/map2.png");
					GameCanvas.player.setPosition(242, 67);
					GameCanvas.enemyA.setStartPosition(46, 347);
					break;
				case 9:
					loadMapData("9;地图九;/map/breakMap6.md;/map/map3.png");
					GameCanvas.player.setPosition(186, 67);
					GameCanvas.enemyA.setStartPosition(186, 347);
					break;
				case 10:
					loadMapData("10;地图十;/map/breakMap9.md;/map/map3.png");
					GameCanvas.player.setPosition(326, 67);
					GameCanvas.enemyA.setStartPosition(46, 347);
					break;
				case 11:
					loadMapData("11;地图十一;/map/map11.md;/map/map3.png");
					GameCanvas.player.setPosition(46, 347);
					GameCanvas.enemyA.setStartPosition(46, 67);
					GameCanvas.enemyB.setStartPosition(326, 67);
					break;
				case 12:
					loadMapData("12;地图十二;/map/map12.md;/map/map3.png");
					GameCanvas.player.setPosition(102, 67);
					GameCanvas.enemyA.setStartPosition(74, 263);
					GameCanvas.enemyB.setStartPosition(298, 347);
					break;
				case 13:
					loadMapData("13;地图十三;/map/map13.md;/map/map4.png");
					GameCanvas.player.setPosition(46, 347);
					GameCanvas.enemyA.setStartPosition(186, 67);
					break;
				case 14:
					loadMapData("14;地图十四;/map/map14.md;/map/map4.png");
					GameCanvas.player.setPosition(326, 67);
					GameCanvas.enemyA.setStartPosition(74, 347);
					break;
				case 15:
					loadMapData("15;地图十五;/map/map15.md;/map/map4.png");
					GameCanvas.player.setPosition(326, 347);
					GameCanvas.enemyA.setStartPosition(46, 67);
					GameCanvas.enemyB.setStartPosition(326, 67);
					break;
				case 16:
					loadMapData("16;地图十六;/map/map16.md;/map/map4.png");
					GameCanvas.player.setPosition(46, 347);
					GameCanvas.enemyA.setStartPosition(46, 67);
					GameCanvas.enemyB.setStartPosition(326, 67);
					break;
				default:
					break;
			}
			RandomUtil.timeLimit = 300000;
		} else if (GameCanvas.gameMode == 1) {
			switch (GameCanvas.levelId) {
				case 1:
					loadMapData("23;地图二三;/map/breakMap1.md;/map/map1.png");
					RandomUtil.timeLimit = 60000;
					GameCanvas.player.setPosition(150, 116);
					GameCanvas.player.bubbleRain = true;
					break;
				case 2:
					loadMapData("24;地图二四;/map/breakMap2.md;/map/map1.png");
					RandomUtil.timeLimit = 300000;
					GameCanvas.player.moveToStart();
					break;
				case 3:
					loadMapData("25;地图二五;/map/breakMap3.md;/map/map1.png");
					RandomUtil.timeLimit = 300000;
					GameCanvas.player.setPosition(242, 347);
					GameCanvas.enemyC.setStartPosition(186, 67);
					break;
				case 4:
					loadMapData("3;地图三;/map/map3.md;/map/map1.png");
					GameCanvas.player.setPosition(326, 347);// 接下来要设定整个游戏的动态元素了
					GameCanvas.enemyA.setStartPosition(46, 67);
					RandomUtil.timeLimit = 300000;
					break;
				case 5:
					loadMapData("27;地图二七;/map/breakMap5.md;/map/map1.png");
					GameCanvas.player.setPosition(186, 151);
					RandomUtil.timeLimit = 60000;
					break;
				case 6:
					loadMapData("28;地图二八;/map/breakMap6.md;/map/map3.png");
					GameCanvas.player.setPosition(186, 67);
					GameCanvas.enemyA.setStartPosition(186, 347);
					RandomUtil.timeLimit = 300000;
					break;
				case 7:
					loadMapData("29;地图二九;/map/breakMap7.md;/map/map3.png");
					GameCanvas.player.setPosition(130, 179);
					RandomUtil.timeLimit = 60000;
					GameCanvas.player.bubbleRain = true;
					break;
				case 8:
					loadMapData("30;地图三十;/map/breakMap8.md;/map/map3.png");
					GameCanvas.player.setPosition(127, 250);
					RandomUtil.timeLimit = 300000;
					GameCanvas.player.moveToStart();
					break;
				case 9:
					loadMapData("31;地图三十一;/map/breakMap9.md;/map/map3.png");
					GameCanvas.player.setPosition(326, 67);
					GameCanvas.enemyA.setStartPosition(46, 347);
					RandomUtil.timeLimit = 300000;
					break;
				case 10:
					loadMapData("32;地图三十二;/map/breakMap10.md;/map/map3.png");
					GameCanvas.player.setPosition(186, 151);
					RandomUtil.timeLimit = 60000;
					break;
				case 11:
					loadMapData("33;地图三十三;/map/breakMap11.md;/map/map2.png");
					GameCanvas.player.setPosition(211, 183);
					RandomUtil.timeLimit = 300000;
					GameCanvas.player.moveToStart();
					break;
				case 12:
					loadMapData("34;地图三十四;/map/breakMap12.md;/map/map2.png");
					GameCanvas.player.setPosition(130, 179);
					RandomUtil.timeLimit = 60000;
					GameCanvas.player.bubbleRain = true;
					break;
				case 13:
					loadMapData("35;地图三十五;/map/map5.md;/map/map2.png");
					GameCanvas.player.setPosition(326, 347);
					GameCanvas.enemyA.setStartPosition(46, 67);
					RandomUtil.timeLimit = 300000;
					break;
				case 14:
					loadMapData("36;地图三十六;/map/map6.md;/map/map2.png");
					GameCanvas.player.setPosition(74, 319);
					GameCanvas.enemyA.setStartPosition(270, 95);
					RandomUtil.timeLimit = 300000;
					break;
				case 15:
					loadMapData("37;地图三十七;/map/breakMap15.md;/map/map2.png");
					GameCanvas.player.setPosition(186, 151);
					RandomUtil.timeLimit = 60000;
					break;
				case 16:
					loadMapData("38;地图三十八;/map/breakMap16.md;/map/map4.png");
					GameCanvas.player.setPosition(130, 179);
					RandomUtil.timeLimit = 60000;
					GameCanvas.player.bubbleRain = true;
					break;
				case 17:
					loadMapData("13;地图十三;/map/map13.md;/map/map4.png");
					GameCanvas.player.setPosition(46, 347);
					GameCanvas.enemyA.setStartPosition(186, 67);
					RandomUtil.timeLimit = 300000;
					break;
				case 18:
					loadMapData("40;地图四十;/map/breakMap18.md;/map/map4.png");
					GameCanvas.player.setPosition(270, 319);
					RandomUtil.timeLimit = 300000;
					GameCanvas.player.moveToStart();
					break;
				case 19:
					loadMapData("15;地图十五;/map/map15.md;/map/map4.png");
					GameCanvas.player.setPosition(326, 347);
					GameCanvas.enemyA.setStartPosition(46, 67);
					GameCanvas.enemyB.setStartPosition(326, 67);
					RandomUtil.timeLimit = 300000;
					break;
				case 20:
					loadMapData("16;地图十六;/map/map16.md;/map/map4.png");
					GameCanvas.player.setPosition(46, 347);
					GameCanvas.enemyA.setStartPosition(46, 67);
					GameCanvas.enemyB.setStartPosition(326, 67);
					RandomUtil.timeLimit = 300000;
					break;
				default:
					break;
			}
		} else if (GameCanvas.gameMode == 2) {
			switch (GameCanvas.subStage) {
				case 0:
					loadMapData("50;地图五十;/map/netMap1.md;/map/map1.png");
					RandomUtil.timeLimit = 300000;
					GameCanvas.player.moveToStart();
					break;
				case 1:
					loadMapData("51;地图五十一;/map/netMap2.md;/map/map2.png");
					GameCanvas.player.setPosition(211, 295);
					RandomUtil.timeLimit = 300000;
					GameCanvas.player.moveToStart();
					break;
				case 2:
					loadMapData("52;地图五十二;/map/netMap3.md;/map/map3.png");
					GameCanvas.player.setPosition(211, 295);
					RandomUtil.timeLimit = 300000;
					GameCanvas.player.moveToStart();
					break;
				case 3:
					loadMapData("53;地图五十三;/map/netMap4.md;/map/map4.png");
					GameCanvas.player.setPosition(182, 273);
					RandomUtil.timeLimit = 300000;
					GameCanvas.player.moveToStart();
					break;
				case 4:
					loadMapData("54;地图五十四;/map/netMap5.md;/map/map1.png");
					GameCanvas.player.setPosition(130, 179);
					RandomUtil.timeLimit = 60000;
					GameCanvas.player.bubbleRain = true;
					break;
				case 5:
					loadMapData("55;地图五十五;/map/netMap6.md;/map/map2.png");
					GameCanvas.player.setPosition(125, 160);
					RandomUtil.timeLimit = 60000;
					GameCanvas.player.bubbleRain = true;
					break;
				case 6:
					loadMapData("56;地图五十六;/map/netMap7.md;/map/map3.png");
					GameCanvas.player.setPosition(130, 179);
					RandomUtil.timeLimit = 60000;
					GameCanvas.player.bubbleRain = true;
					break;
				case 7:
					loadMapData("57;地图五十七;/map/netMap8.md;/map/map4.png");
					GameCanvas.player.setPosition(130, 179);
					RandomUtil.timeLimit = 60000;
					GameCanvas.player.bubbleRain = true;
					break;
				case 8:
					loadMapData("58;地图五十八;/map/netMap9.md;/map/map1.png");
					GameCanvas.player.setPosition(102, 347);
					GameCanvas.enemyA.setStartPosition(158, 67);
					GameCanvas.enemyB.setStartPosition(270, 347);
					RandomUtil.timeLimit = 300000;
					break;
				case 9:
					loadMapData("59;地图五十九;/map/netMap10.md;/map/map2.png");
					GameCanvas.player.setPosition(326, 347);
					GameCanvas.enemyA.setStartPosition(46, 347);
					GameCanvas.enemyB.setStartPosition(326, 67);
					RandomUtil.timeLimit = 300000;
					break;
				case 10:
					loadMapData("60;地图六十;/map/netMap11.md;/map/map3.png");
					GameCanvas.player.setPosition(242, 207);
					GameCanvas.enemyA.setStartPosition(46, 67);
					GameCanvas.enemyB.setStartPosition(326, 67);
					RandomUtil.timeLimit = 300000;
					break;
				case 11:
					loadMapData("61;地图六十一;/map/netMap12.md;/map/map4.png");
					GameCanvas.player.setPosition(46, 347);
					GameCanvas.enemyA.setStartPosition(46, 67);
					GameCanvas.enemyB.setStartPosition(326, 67);
					RandomUtil.timeLimit = 300000;
					break;
				default:
					break;
			}
		} else if (GameCanvas.gameMode == 3) {
			loadMapData("33;地图三十三;/map/teachMap.md;/map/mapTeach.png");
			System.out.println("加载地图33!!!!!!!!!!!!");
			GameCanvas.player.setPosition(100, 324);
			RandomUtil.timeLimit = 300000;
			GameCanvas.enemyC.setStartPosition(210, 240);
			GameCanvas.enemyC.setAppearTime(1);
			GameCanvas.enemyC.setMoveMode(0);
		}
		updateView();
	}

	/**
	 * 地图读取之后更新界面
	 * 
	 */
	private void updateView() {
		GameCanvas.mapColumns = GameCanvas.spriteLayer.getPixelWidth() / 28;
		GameCanvas.mapRows = GameCanvas.spriteLayer.getPixelHeight() / 28;
		GameCanvas.player.restoreStats(GameCanvas.gameState.roleBombCount, GameCanvas.gameState.rolePower, GameCanvas.gameState.roleSpeed);
	}

}
