/*
 * Mutable rectangle with half-open bounds: the right and bottom edges lie outside, so rectangles
 * that only touch do not intersect.
 */
package lorlario;

//Прямоугольник
class Rect
{
	public int x;
	public int y;
	public int width;
	public int height;
	
	Rect()
	{
		x = 0;
		y = 0;
		width = 0;
		height = 0;
	}
	
	Rect(int xx, int yy, int ww, int hh)
	{
		x = xx;
		y = yy;
		width = ww;
		height = hh;
	}
	
	Rect(Rect r)
	{
		x = r.x;
		y = r.y;
		width = r.width;
		height = r.height;
	}
	
	public void translate(int xx, int yy)
	{
		x += xx;
		y += yy;
	}
	
	public void setPosition(int xx, int yy)
	{
		x = xx;
		y = yy;
	}
	
	public boolean contains(int pointX, int pointY)
	{
		// Example: x=0, width=10 contains 0 through 9, while 10 is outside.
		if(pointX >= x && pointX < x + width && pointY >= y && pointY < y + height)
			return true;
		return false;
	}
	
	//Пересечение: границы общей области должны быть непустыми
	boolean intersects(Rect r) 
	{
		// Clips both spans to their overlap; [0,10) and [10,20) give left=10 and right=10, so the
		// result is false.
		int left = x;
		if(left < r.x)
			left = r.x;
		int right = x + width;
		if(right > r.x + r.width)
			right = r.x + r.width;
		int top = y;
		if(top < r.y)
			top = r.y;
		int bottom = y + height;
		if(bottom > r.y + r.height)
			bottom = r.y + r.height;
		return left < right && top < bottom;
	}
}
