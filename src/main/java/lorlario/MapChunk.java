/*
 * Holds one level's three tile layers, sheet and frame rectangles, plus a fixed 101x280 off-screen
 * buffer whose origin tells which map area it caches.
 */
package lorlario;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//Структура, содержащая информацию об уровне

class MapChunk
{
	public byte[] cellsA;
	public byte[] cellsB;
	public byte[] cellsC;
	
	public Image sheet = null;
	public Image buffer = null;
	
	public final int width = 101;
	public final int height = 280;
	
	public int originX;
	public int originY;
	
	Graphics bufferGraphics;
	Rect frames[];
	
	MapChunk()
	{
		originX = -1;
		originY = -1;
	}
}
