package torraTor;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Holds what CompassCanvas shows: the position and GMT offset, the city list read from
 * /cities.txt, the images, and the drawing of sprites, the date line and the compass.
 */
final class CompassGame {
    /**
     * Cities read per frame, so that the opening screen's loading percentage climbs.
     */
    static final int CITIES_PER_FRAME = 20;

    public static int screenWidth;
    public static int screenHeight;
    public int frameCount;
    public long lastKeyTime;
    /**
     * The position in thousandths of a degree, north and east positive.
     */
    public int latitude;
    public int longitude;
    /**
     * Minutes the phone's clock runs ahead of GMT.
     */
    public int gmtOffset;
    public int cityListMode;
    /**
     * The city list: one name and one {latitude, longitude} pair per city, sorted by name.
     */
    public int cityCount;
    public char[][] cityNames;
    public int[][] cityCoords;
    /**
     * 0 before the city list is opened, 1 while it is read, 2 when all of it is read.
     */
    public int loadState;
    public Image titleHeading;
    public Image backdropImage;
    public Image overlayImage;
    public Image upIcon;
    public Image downIcon;
    public Image pageUpIcon;
    public Image pageDownIcon;
    private CompassCanvas canvas;
    private InputStream cityStream;
    private StringBuffer cityLine;

    public CompassGame(CompassCanvas canvas) {
        this.canvas = canvas;
    }

    /**
     * Runs once a frame: opens the city list, then reads a slice of it each frame until all is read.
     */
    final void update() {
        if (loadState == 0) {
            cityStream = getClass().getResourceAsStream("/cities.txt");
            cityLine = new StringBuffer();
            cityNames = new char[canvas.totalSteps][];
            cityCoords = new int[canvas.totalSteps][];
            loadState = 1;
        }

        for (int i = 0; i < CITIES_PER_FRAME && loadState == 1; ++i) {
            readCity();
        }
    }

    /**
     * Reads one line, "name,latitude,longitude"; the name may hold commas, so the numbers are
     * taken from the end. At the end of the file loadState becomes 2.
     */
    private void readCity() {
        int c;
        cityLine.setLength(0);
        try {
            while ((c = cityStream.read()) != -1 && c != '\n') {
                cityLine.append((char) c);
            }
        } catch (IOException e) {
            c = -1;
        }

        if (cityLine.length() == 0) {
            if (c == -1) {
                loadState = 2;
            }
            return;
        }

        String line = cityLine.toString();
        int lonStart = line.lastIndexOf(',');
        int latStart = line.lastIndexOf(',', lonStart - 1);
        cityNames[cityCount] = line.substring(0, latStart).toCharArray();
        cityCoords[cityCount] = new int[] {
            Integer.parseInt(line.substring(latStart + 1, lonStart)),
            Integer.parseInt(line.substring(lonStart + 1))
        };
        ++cityCount;
    }

    /**
     * Releases the stream and buffer that reading the city list held.
     */
    final void finishLoading() {
        try {
            if (cityStream != null) {
                cityStream.close();
            }
        } catch (IOException e) {
        }
        cityStream = null;
        cityLine = null;
    }

    final void prepareGraphics() {
        titleHeading = loadImage("/title.png");
        backdropImage = loadImage("/backdrop.png");
        overlayImage = loadImage("/overlay.png");
        upIcon = loadImage("/up.png");
        downIcon = loadImage("/down.png");
        pageUpIcon = loadImage("/pageup.png");
        pageDownIcon = loadImage("/pagedown.png");
    }

    private static Image loadImage(String name) {
        try {
            return Image.createImage(name);
        } catch (IOException e) {
            System.out.println("image " + name + " not loaded");
            return null;
        }
    }

    final void prepareCompass() {
    }

    final void drawCompass(Graphics g) {
    }

    final void drawSprite(Graphics g, Image image, int x, int y, int anchor) {
        g.drawImage(image, x, y, anchor);
    }

    /**
     * Draws one shadowed line with the date, the time and the zone ID, under the location menu's
     * entries, such as "2026/12/17 23:05:29 GMT". month is Calendar's, counted from 0. The int
     * arguments before the date and after amPm carry nothing that this line needs.
     */
    final void drawDateTime(int arg0, int arg1, Graphics g, int arg3, int arg4, int year, int month,
            int day, int hour, int minute, int second, int amPm, int arg12, String zoneId) {
        String text = year + "/" + twoDigits(month + 1) + "/" + twoDigits(day) + " " + twoDigits(hour)
                + ":" + twoDigits(minute) + ":" + twoDigits(second) + " " + zoneId;
        int textWidth = canvas.font.stringWidth(text);
        int y = screenHeight / 2 + canvas.lineHeight * 3 + canvas.lineHeight / 2;
        g.setColor(canvas.shadowColor);
        g.drawString(text, screenWidth / 2 + textWidth / 2 + 1, y + 1, Graphics.RIGHT | Graphics.TOP);
        g.setColor(canvas.dimColor);
        g.drawString(text, screenWidth / 2 + textWidth / 2, y, Graphics.RIGHT | Graphics.TOP);
    }

    private static String twoDigits(int value) {
        return value < 10 ? "0" + value : "" + value;
    }
}
