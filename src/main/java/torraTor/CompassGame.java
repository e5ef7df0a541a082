package torraTor;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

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
    /**
     * The compass's dial, sun mark and background, drawn once for the screen size by prepareCompass.
     */
    private Image dial;
    private int dialRadius;
    /**
     * Days in the months before each month of a common year.
     */
    private static final int[] DAYS_BEFORE_MONTH = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};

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

    /**
     * Draws the dial with its ticks and the sun's mark at the top into an off-screen image, so that
     * drawCompass only adds the north arrow.
     */
    final void prepareCompass() {
        dial = Image.createImage(screenWidth, screenHeight);
        dialRadius = Math.min(screenWidth, screenHeight) / 2 - canvas.lineHeight - 4;
        int centreX = screenWidth / 2;
        int centreY = screenHeight / 2;
        Graphics g = dial.getGraphics();
        g.setColor(3441590);
        g.fillRect(0, 0, screenWidth, screenHeight);

        g.setColor(canvas.shadowColor);
        g.drawArc(centreX - dialRadius + 1, centreY - dialRadius + 1, dialRadius * 2, dialRadius * 2, 0, 360);
        g.setColor(canvas.dimColor);
        g.drawArc(centreX - dialRadius, centreY - dialRadius, dialRadius * 2, dialRadius * 2, 0, 360);
        for (int degrees = 0; degrees < 360; degrees += 30) {
            double sin = Math.sin(Math.toRadians(degrees));
            double cos = Math.cos(Math.toRadians(degrees));
            g.drawLine(centreX + (int) (sin * (dialRadius - 5)), centreY - (int) (cos * (dialRadius - 5)),
                    centreX + (int) (sin * dialRadius), centreY - (int) (cos * dialRadius));
        }

        // The sun's mark sits on the dial's top: the phone's top points at the sun.
        g.setColor(canvas.shadowColor);
        g.fillArc(centreX - 5 + 1, centreY - dialRadius - 5 + 1, 10, 10, 0, 360);
        g.setColor(canvas.dimColor);
        g.fillArc(centreX - 5, centreY - dialRadius - 5, 10, 10, 0, 360);
    }

    /**
     * Draws the dial and an arrow from its centre to north, with an "N" at its tip. The top points
     * at the sun, so north lies at minus the sun's azimuth from the top, clockwise.
     */
    final void drawCompass(Graphics g) {
        if (dial == null || dial.getWidth() != screenWidth || dial.getHeight() != screenHeight) {
            prepareCompass();
        }
        g.drawImage(dial, 0, 0, Graphics.LEFT | Graphics.TOP);

        double north = -Math.toRadians(sunAzimuth(System.currentTimeMillis() - gmtOffset * 60000L));
        double dirX = Math.sin(north);
        double dirY = -Math.cos(north);
        int centreX = screenWidth / 2;
        int centreY = screenHeight / 2;
        int length = dialRadius - 8;
        int tipX = centreX + (int) (dirX * length);
        int tipY = centreY + (int) (dirY * length);
        int baseX = centreX + (int) (dirX * (length - 10));
        int baseY = centreY + (int) (dirY * (length - 10));
        int sideX = (int) (-dirY * 5);
        int sideY = (int) (dirX * 5);
        int labelX = centreX + (int) (dirX * (dialRadius + 6));
        int labelY = centreY + (int) (dirY * (dialRadius + 6)) - canvas.lineHeight / 2;

        for (int shadow = 1; shadow >= 0; --shadow) {
            g.setColor(shadow == 1 ? canvas.shadowColor : canvas.highlightColor);
            g.drawLine(centreX + shadow, centreY + shadow, baseX + shadow, baseY + shadow);
            g.fillTriangle(tipX + shadow, tipY + shadow, baseX + sideX + shadow, baseY + sideY + shadow,
                    baseX - sideX + shadow, baseY - sideY + shadow);
            g.drawString("N", labelX + shadow, labelY + shadow, Graphics.HCENTER | Graphics.TOP);
        }
    }

    /**
     * The sun's azimuth in degrees clockwise from true north, at latitude and longitude, for a GMT
     * time in milliseconds: the day of the year gives the declination and the equation of time,
     * those with the GMT time and the longitude the hour angle, and with the latitude the azimuth.
     */
    private double sunAzimuth(long gmtMillis) {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        cal.setTime(new Date(gmtMillis));
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        boolean leap = year % 4 == 0 && (year % 100 != 0 || year % 400 == 0);
        int dayOfYear = DAYS_BEFORE_MONTH[month] + cal.get(Calendar.DAY_OF_MONTH) + (leap && month > 1 ? 1 : 0);
        double hours = cal.get(Calendar.HOUR_OF_DAY) + cal.get(Calendar.MINUTE) / 60.0 + cal.get(Calendar.SECOND) / 3600.0;

        double yearAngle = 2 * Math.PI / (leap ? 366 : 365) * (dayOfYear - 1 + (hours - 12) / 24);
        double equationOfTime = 229.18 * (0.000075 + 0.001868 * Math.cos(yearAngle) - 0.032077 * Math.sin(yearAngle)
                - 0.014615 * Math.cos(2 * yearAngle) - 0.040849 * Math.sin(2 * yearAngle));
        double declination = 0.006918 - 0.399912 * Math.cos(yearAngle) + 0.070257 * Math.sin(yearAngle)
                - 0.006758 * Math.cos(2 * yearAngle) + 0.000907 * Math.sin(2 * yearAngle)
                - 0.002697 * Math.cos(3 * yearAngle) + 0.00148 * Math.sin(3 * yearAngle);

        double solarMinutes = hours * 60 + equationOfTime + 4 * (longitude / 1000.0);
        double hourAngle = Math.toRadians(solarMinutes / 4 - 180);
        double lat = Math.toRadians(latitude / 1000.0);
        return Math.toDegrees(atan2(Math.sin(hourAngle),
                Math.cos(hourAngle) * Math.sin(lat) - Math.tan(declination) * Math.cos(lat))) + 180;
    }

    /**
     * atan2, which CLDC 1.1's Math lacks. The smaller of |y| and |x| over the larger is halved in
     * angle twice, by tan(a / 2) = t / (1 + sqrt(1 + t * t)), and the short series of atan for the
     * result is multiplied back by four.
     */
    private static double atan2(double y, double x) {
        boolean steep = Math.abs(y) > Math.abs(x);
        double t = steep ? x / y : y / x;
        t = t / (1 + Math.sqrt(1 + t * t));
        t = t / (1 + Math.sqrt(1 + t * t));
        double t2 = t * t;
        double angle = 4 * t * (1 - t2 * (1.0 / 3 - t2 * (1.0 / 5 - t2 * (1.0 / 7 - t2 / 9))));
        if (steep) {
            return (y > 0 ? Math.PI / 2 : -Math.PI / 2) - angle;
        }
        if (x < 0) {
            return angle + (y < 0 ? -Math.PI : Math.PI);
        }
        return angle;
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
        canvas.text = year + "/" + twoDigits(month + 1) + "/" + twoDigits(day) + " " + twoDigits(hour)
                + ":" + twoDigits(minute) + ":" + twoDigits(second) + " " + zoneId;
        canvas.drawShadowedText(g, canvas.text, screenWidth / 2 + canvas.font.stringWidth(canvas.text) / 2,
                screenHeight / 2 + canvas.lineHeight * 3 + canvas.lineHeight / 2, Graphics.RIGHT | Graphics.TOP, 1,
                canvas.shadowColor, canvas.dimColor);
    }

    private static String twoDigits(int value) {
        return value < 10 ? "0" + value : "" + value;
    }
}
