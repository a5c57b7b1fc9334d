/*
 * MIDlet entry point that builds the game screen once, gives it a Renderer and initializes it,
 * then on start starts the screen and makes it current; the last constructed instance is kept
 * statically.
 */
package lorlario;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

//Главный класс приложения

public class LorlaRio extends MIDlet
{
	private GameScreen gameCanvas;
	private static LorlaRio instance;

	public LorlaRio() 
	{
		Renderer renderer = new Renderer();
		gameCanvas = new GameScreen();
		gameCanvas.loader = renderer;
		gameCanvas.init();
		// Set only after init() returns, so getInstance() returns null while the first screen is
		// being initialized.
		instance = this;
	}

	public static void main(String[] args)
	{
		new LorlaRio();
	}


	protected void startApp() throws MIDletStateChangeException
	{
		gameCanvas.start();
		Display.getDisplay(this).setCurrent(gameCanvas);
	}

	protected void pauseApp()
	{

	}

	protected void destroyApp(boolean cond) throws MIDletStateChangeException
	{

	}

	public static LorlaRio getInstance()
	{
		return instance;
	}
}
