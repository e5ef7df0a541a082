/*
 * Draws and drives the menu pages of a sun-based compass on a MIDP Canvas, while the CompassGame
 * built in the constructor holds the position, city table, images and loading state. The int field
 * screen picks which page paint draws and how keyPressed reacts. keyPressed moves between pages by
 * changing screen, setting sliding and lowering offset, and both input and menu drawing wait until
 * offset exceeds screenWidth / 2 - 5. When phase equals ww_Main.STATE_IDLE, paint hands drawing to
 * game.drawCompass and keys to handleSpecialKey instead. The first paint starts a Timer that runs
 * a RefreshTask every 100 ms, and stopTimer cancels it so that a later paint starts a fresh one.
 */
package torraTor;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class CompassCanvas extends Canvas {
    public int screenWidth;
    public int screenHeight;
    /**
     * selected counts from 1 on the menus (1 to 3 on screen 1, 1 to 5 on screen 4) but is a
     * 0-based index into the city table on screen 6. Page changes set it back to 1 wherever the
     * next page is a menu.
     */
    public int selected = 1;
    /**
     * cursor picks the field being edited on the position entry page: 1 to 5 are latitude digits,
     * 6 is its hemisphere, 7 to 12 are longitude digits and 13 is its hemisphere. LEFT and RIGHT
     * wrap it between 1 and 13.
     */
    public int cursor = 1;
    /**
     * Starts on 12, the about page, and keyPressed leaves that page only once game.loadState
     * reaches 2.
     */
    public int screen = 12;
    int sliding;
    /**
     * offset is compared with screenWidth / 2 - 5 to gate both key handling and menu drawing, and
     * drawTitle also uses it as the title image's y position. Each page change lowers it.
     */
    int offset;
    int startOffset;
    int titleShown;
    /**
     * Static. drawScreen shows the footer hint only once this exceeds 20.
     */
    public static int readyCount;
    /**
     * Reset to 0 when the city list opens, and raised by 8 on every idle-phase frame after the
     * splash has finished.
     */
    int scrollPos;
    String text;
    int textWidth;
    /**
     * Counts splash progress in steps of 2. introDone becomes 1 when the splash ends, and nothing
     * in this class sets it back to 0.
     */
    int introTicks = 0;
    int introDone = 0;
    /**
     * Shared by all digit keys on the city list, so the letter a key picks depends on earlier
     * presses of any digit, not only of that key.
     */
    int tapCount = 0;
    int shadowColor = 0x000000;
    int titleColor = 0x222222;
    int highlightColor = 0xFFFFFF;
    int dimColor = 0xCCCCCC;
    /**
     * The value 12 only holds until the constructor replaces it with the small font's height.
     * Every row position in the draw methods is a multiple of this value.
     */
    public int lineHeight = 12;
    public int phase;
    public Font font;
    public ww_Main midlet;
    public Timer timer;
    private TimerTask timerTask;
    public CompassGame game;
    /**
     * Divisor for the loading percentage in drawScreen. With cityCount 469 the footer reads
     * "loading %50", because 469 * 100 / 938 = 50.
     */
    int totalSteps = 938;

    public CompassCanvas(ww_Main midlet) {
        new Random();
        this.midlet = midlet;
        this.game = new CompassGame(this);
        Display.getDisplay(midlet);
        scrollPos = 0;
        this.totalSteps = 938;
        this.startOffset = -60;
        System.gc();
        // Starts at 0. Choosing the city list on screen 4 sets it to 1 and requests garbage
        // collection, but only on the first entry.
        this.game.cityListMode = 0;
        this.font = Font.getDefaultFont();
        // This replaces the default font just fetched, and lineHeight is then taken from it, so
        // all row spacing follows the small system font.
        this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        lineHeight = this.font.getHeight();
    }

    /**
     * Clearing the field after cancelling is what lets paint, which tests timer for null, create a
     * new Timer and RefreshTask on its next call.
     */
    public final void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    protected final void keyReleased(int keyCode) {
        getGameAction(keyCode);
    }

    /**
     * Auto-repeat is treated as repeated presses. Holding UP keeps stepping a menu or digit, and
     * holding a digit key on the city list keeps advancing tapCount.
     */
    protected final void keyRepeated(int keyCode) {
        keyPressed(keyCode);
    }

    protected final void handleSpecialKey(int keyCode, int gameAction) {
        // Elapsed time is measured from game.lastKeyTime. Within 8000 ms nothing happens here
        // beyond the switch below. After that, '*' or '#' returns to the location menu,
        // and any other key restarts the 8-second window.
        if ((int)(System.currentTimeMillis() - game.lastKeyTime) > 8000) {
            if (keyCode != Canvas.KEY_STAR && keyCode != Canvas.KEY_POUND) {
                game.lastKeyTime = System.currentTimeMillis();
            } else {
                this.screen = 4;
                this.phase = ww_Main.STATE_START;
            }
        }

        // '#' also sets selected back to 1 before falling into the empty cases. After the 8-second
        // window has passed, this means screen 4 opens with its first item highlighted.
        switch (keyCode) {
            case '#': {
                selected = 1;
                // fall through
            }
            case '0': break;
            case '1': break;
            case '2': break;
            case '3': break;
            case '4': break;
            case '5': break;
            case '6': break;
            case '7': break;
            case '*': break;
            case '8': break;
            case '9': break;
        }
    }

    /**
     * Routes each key first by phase and then by screen. gameAction comes from the platform's key
     * mapping, and several pages rewrite it to FIRE when the key is '*' or '#'.
     */
    protected final void keyPressed(int keyCode) {
        int gameAction = getGameAction(keyCode);

        if (phase == ww_Main.STATE_IDLE) {
            handleSpecialKey(keyCode, gameAction);
        } else if (offset > screenWidth / 2 - 5) {
            switch (screen) {
                // Any key on screen 0 moves to the GMT note page, 9.
                case 0:
                    screen = 9;
                    sliding = 1;
                    offset -= 5;
                    return;
                case 1:
                    // On this menu '*' and '#' both act as FIRE.
                    if (keyCode == Canvas.KEY_STAR || keyCode == Canvas.KEY_POUND) {
                        gameAction = Canvas.FIRE;
                    }
                    switch (gameAction) {
                        // UP and DOWN wrap selected within the three items of this menu: UP from 1
                        // gives 3, and DOWN from 3 gives 1.
                        case Canvas.UP:
                            --selected;
                            if (selected < 1) {
                                selected = 3;
                            }
                            break;
                        case Canvas.DOWN:
                            ++selected;
                            if (selected > 3) {
                                selected = 1;
                            }
                            break;
                        case Canvas.FIRE:
                            switch (selected) {
                                // Item 1 moves to the screen numbered ww_Main.STATE_TARGET and
                                // lowers offset by only 2. Item 2 shows the instructions page (8),
                                // and item 3 returns to the location menu (4) with its first item
                                // selected.
                                case 1:
                                    sliding = 1;
                                    offset -= 2;
                                    screen = ww_Main.STATE_TARGET;
                                    return;
                                case 2:
                                    screen = 8;
                                    sliding = 1;
                                    offset -= 5;
                                    return;
                                case 3:
                                    screen = 4;
                                    sliding = 1;
                                    offset -= 5;
                                    selected = 1;
                                    return;
                                default:
                                    return;
                            }
                    }
                    return;
                case 3:
                    // Position entry page: LEFT and RIGHT move the digit cursor, UP and DOWN
                    // change the digit under it, and FIRE, '*' or '#' continue to the
                    // instructions.
                    if (keyCode == Canvas.KEY_STAR || keyCode == Canvas.KEY_POUND) {
                        gameAction = Canvas.FIRE;
                    }
                    switch (gameAction) {
                        case Canvas.LEFT:
                            if (cursor <= 1) {
                                cursor = 13;
                            } else {
                                --cursor;
                            }
                            break;
                        case Canvas.RIGHT:
                            if (cursor >= 13) {
                                cursor = 1;
                            } else {
                                ++cursor;
                            }
                            break;
                        case Canvas.UP:
                            // Latitude is held in thousandths of a degree, as drawPositionEntry
                            // shows with the point after the units digit, so cursor 1 adds 10
                            // degrees and cursor 5 adds 0.001. The steps act on the signed value,
                            // so for -51507 UP at cursor 1 gives -41507, and the tens digit shown
                            // falls from 5 to 4.
                            switch (cursor) {
                                case 1:
                                    game.latitude += 10000;
                                    break;
                                case 2:
                                    game.latitude += 1000;
                                    break;
                                case 3:
                                    game.latitude += 100;
                                    break;
                                case 4:
                                    game.latitude += 10;
                                    break;
                                case 5:
                                    ++game.latitude;
                                    break;
                                case 6:
                                    // Cursors 6 and 13 negate the value, which flips the N/S or
                                    // E/W letter. A value of zero stays zero and still shows as N
                                    // or E.
                                    game.latitude = -game.latitude;
                                    break;
                                case 7:
                                    // Longitude uses the same thousandths scale but has one more
                                    // leading digit, so cursor 7 steps by 100 degrees.
                                    game.longitude += 100000;
                                    break;
                                case 8:
                                    game.longitude += 10000;
                                    break;
                                case 9:
                                    game.longitude += 1000;
                                    break;
                                case 10:
                                    game.longitude += 100;
                                    break;
                                case 11:
                                    game.longitude += 10;
                                    break;
                                case 12:
                                    ++game.longitude;
                                    break;
                                case 13:
                                    game.longitude = -game.longitude;
                            }
                            // After UP only the upper bounds are checked. Latitude stops at 90000,
                            // while longitude past 180000 wraps to -180000; for example, 175000
                            // plus 100000 at cursor 7 becomes -180000.
                            if (game.latitude > 90000) {
                                game.latitude = 90000;
                            }
                            if (game.longitude > 180000) {
                                game.longitude = -180000;
                            }
                            break;
                        case Canvas.DOWN:
                            switch (cursor) {
                                case 1:
                                    game.latitude -= 10000;
                                    break;
                                case 2:
                                    game.latitude -= 1000;
                                    break;
                                case 3:
                                    game.latitude -= 100;
                                    break;
                                case 4:
                                    game.latitude -= 10;
                                    break;
                                case 5:
                                    --game.latitude;
                                    break;
                                case 6:
                                    game.latitude = -game.latitude;
                                    break;
                                case 7:
                                    game.longitude -= 100000;
                                    break;
                                case 8:
                                    game.longitude -= 10000;
                                    break;
                                case 9:
                                    game.longitude -= 1000;
                                    break;
                                case 10:
                                    game.longitude -= 100;
                                    break;
                                case 11:
                                    game.longitude -= 10;
                                    break;
                                case 12:
                                    --game.longitude;
                                    break;
                                case 13:
                                    game.longitude = -game.longitude;
                            }
                            // These mirror the UP bounds. Latitude stops at -90000, and longitude
                            // below -180000 wraps to 180000.
                            if (game.latitude < -90000) {
                                game.latitude = -90000;
                            }
                            if (game.longitude < -180000) {
                                game.longitude = 180000;
                            }
                            break;
                        case Canvas.FIRE:
                            // FIRE keeps the edited latitude and longitude in game and moves on to
                            // the instructions page, 8.
                            this.sliding = 1;
                            this.offset -= 5;
                            this.screen = 8;
                    }
                    return;
                case 4:
                    if (keyCode == Canvas.KEY_STAR || keyCode == Canvas.KEY_POUND) {
                        gameAction = Canvas.FIRE;
                    }
                    switch (gameAction) {
                        // UP and DOWN wrap selected within the five items of the location menu.
                        case Canvas.UP:
                            --selected;
                            if (selected < 1) {
                                selected = 5;
                            }
                            break;
                        case Canvas.DOWN:
                            ++selected;
                            if (selected > 5) {
                                selected = 1;
                            }
                            break;
                        case Canvas.FIRE:
                            switch (selected) {
                                // Item 1 opens the city list. selected is 1 here and is not reset,
                                // so the list opens on index 1, not 0.
                                case 1:
                                    screen = 6;
                                    if (game.cityListMode != 1) {
                                        game.cityListMode = 1;
                                        System.gc();
                                    }
                                    sliding = 1;
                                    offset -= 5;

                                    scrollPos = 0;
                                    break;
                                case 2:
                                    // Item 2 opens position entry with the cursor on the first
                                    // latitude digit.
                                    screen = 3;
                                    cursor = 1;
                                    sliding = 1;
                                    offset -= 5;
                                    break;
                                case 3:
                                    // Item 3 stays on this page and steps the offset, in minutes,
                                    // by half an hour. Past 720 it wraps, so the sequence runs
                                    // 690, 720, then -720, and the label in drawLocationMenu
                                    // redraws on the next frame.
                                    game.gmtOffset += 30;
                                    if (game.gmtOffset > 720) {
                                        game.gmtOffset = -720;
                                    }
                                    break;
                                case 4:
                                    // Item 4 shows the GMT note page, 9, from which any key
                                    // returns here.
                                    screen = 9;
                                    sliding = 1;
                                    offset -= 5;
                                    break;
                                case 5:
                                    midlet.destroyApp(false);
                            }
                    }
                    return;
                case 6:
                    if (keyCode == Canvas.KEY_STAR || keyCode == Canvas.KEY_POUND) {
                        gameAction = Canvas.FIRE;
                    }

                    // The keys '0' to '9' pick letters; every other key navigates. '*' and '#' were
                    // already mapped to FIRE above, so they select the city.
                    if (keyCode != Canvas.KEY_NUM0 && keyCode != Canvas.KEY_NUM1 && keyCode != Canvas.KEY_NUM2
                            && keyCode != Canvas.KEY_NUM3 && keyCode != Canvas.KEY_NUM4 && keyCode != Canvas.KEY_NUM5
                            && keyCode != Canvas.KEY_NUM6 && keyCode != Canvas.KEY_NUM7 && keyCode != Canvas.KEY_NUM8
                            && keyCode != Canvas.KEY_NUM9) {
                        switch (gameAction) {
                            // UP and DOWN wrap within 0 to cityCount - 1, because this page uses
                            // selected as a 0-based table index.
                            case Canvas.UP:
                                --selected;
                                if (selected < 0) {
                                    selected = game.cityCount - 1;
                                }
                                break;
                            case Canvas.DOWN:
                                ++selected;
                                if (selected >= game.cityCount) {
                                    selected = 0;
                                }
                                break;
                            case Canvas.FIRE:
                                // Copies row selected of cityCoords, latitude first and longitude
                                // second, into the game's position, then sets selected back to 1
                                // for the menu pages that follow.
                                sliding = 1;
                                offset -= 5;
                                screen = 8;
                                game.latitude = game.cityCoords[selected][0];
                                game.longitude = game.cityCoords[selected][1];
                                selected = 1;
                                break;
                            // A page steps four entries, but a wrap also bumps step, so a page
                            // crossing the start moves fewer. With cityCount 10 and selected 1,
                            // LEFT visits 0, wraps to 9 while skipping a count, then 8: three
                            // steps instead of four.
                            case Canvas.LEFT:
                                int step;
                                for (step = 0; step < 4; ++step) {
                                    --selected;
                                    if (selected < 0) {
                                        ++step;
                                        selected = game.cityCount - 1;
                                    }
                                }
                                break;
                            // Mirror of LEFT: a wrap past the end also bumps step, so a page
                            // crossing the end moves fewer than four entries. With cityCount 10
                            // and selected 8, RIGHT visits 9, wraps to 0 while skipping a count,
                            // then 1.
                            case Canvas.RIGHT:
                                for (step = 0; step < 4; ++step) {
                                    ++selected;
                                    if (selected >= game.cityCount) {
                                        ++step;
                                        selected = 0;
                                    }
                                }
                                break;
                        }
                        return;
                    }

                    // tapCount rises before the letter is picked, so the first press after a reset
                    // gives the key's second letter: from 0, '2' gives B, then C, then A. Keys 7
                    // and 9 allow a count of 3 so that they can reach a fourth letter.
                    ++tapCount;
                    if (keyCode == Canvas.KEY_NUM7 || keyCode == Canvas.KEY_NUM9) {
                        if (tapCount > 3) {
                            tapCount = 0;
                        }
                    } else if (tapCount > 2) {
                        tapCount = 0;
                    }

                    char newLetter;

                    // The case labels are characters because MIDP's KEY_NUM constants equal the
                    // codes of '0' to '9'. '0' and '1' fall to the default, the current city's own
                    // first letter, which leaves the selection where it is.
                    switch (keyCode) {
                        default:
                            newLetter = game.cityNames[selected][0];
                            break;
                        case '2':
                            if (tapCount == 0) {
                                newLetter = 'A';
                            } else if (tapCount == 1) {
                                newLetter = 'B';
                            } else {
                                newLetter = 'C';
                            }
                            break;
                        case '3':
                            if (tapCount == 0) {
                                newLetter = 'D';
                            } else if (tapCount == 1) {
                                newLetter = 'E';
                            } else {
                                newLetter = 'F';
                            }
                            break;
                        case '4':
                            if (tapCount == 0) {
                                newLetter = 'G';
                            } else if (tapCount == 1) {
                                newLetter = 'H';
                            } else {
                                newLetter = 'I';
                            }
                            break;
                        case '5':
                            if (tapCount == 0) {
                                newLetter = 'J';
                            } else if (tapCount == 1) {
                                newLetter = 'K';
                            } else {
                                newLetter = 'L';
                            }
                            break;
                        case '6':
                            if (tapCount == 0) {
                                newLetter = 'M';
                            } else if (tapCount == 1) {
                                newLetter = 'N';
                            } else {
                                newLetter = 'O';
                            }
                            break;
                        case '7':
                            if (tapCount == 0) {
                                newLetter = 'P';
                            } else if (tapCount == 1) {
                                newLetter = 'Q';
                            } else if (tapCount == 2) {
                                newLetter = 'R';
                            } else {
                                newLetter = 'S';
                            }
                            break;
                        case '8':
                            if (tapCount == 0) {
                                newLetter = 'T';
                            } else if (tapCount == 1) {
                                newLetter = 'U';
                            } else {
                                newLetter = 'V';
                            }
                            break;
                        case '9':
                            if (tapCount == 0) {
                                newLetter = 'W';
                            } else if (tapCount == 1) {
                                newLetter = 'X';
                            } else if (tapCount == 2) {
                                newLetter = 'Y';
                            } else {
                                newLetter = 'Z';
                            }
                    }

                    // jump to the next city whose name starts with the chosen letter
                    while (game.cityNames[selected][0] != newLetter) {
                        // The search starts at the current entry, so if its name already begins
                        // with the letter nothing moves. The match is on the exact char, so only
                        // names starting with that capital letter qualify.
                        ++selected;
                        if (selected >= game.cityCount) {
                            selected = 0;
                        }
                    }
                    break;
                case 8:
                    // Any key on the instructions page opens the page numbered
                    // ww_Main.STATE_TARGET. Recording lastKeyTime here starts the 8-second window
                    // that handleSpecialKey measures from this moment.
                    sliding = 1;
                    offset -= 5;
                    game.lastKeyTime = System.currentTimeMillis();
                    screen = ww_Main.STATE_TARGET;
                    return;
                case 9:
                    // Any key on the GMT note page returns to the location menu, 4.
                    sliding = 1;
                    offset -= 5;
                    screen = 4;
                    return;
                case 10:
                    sliding = 1;
                    offset -= 5;
                    screen = 4;
                    break;
                case 12:
                    // Keys are ignored on the about page until loading reaches state 2, which is
                    // also when drawScreen stops showing the loading percentage. The three setup
                    // calls run in this order before the page changes to 0, and offset drops by
                    // 120 rather than 5.
                    if (game.loadState == 2) {
                        game.finishLoading();
                        game.prepareGraphics();
                        game.prepareCompass();
                        screen = 0;
                        sliding = 1;
                        offset -= 120;
                    }
            }
        }
    }

    protected final void paint(Graphics graphics) {
        // Starts the refresh timer on the first paint after construction or after stopTimer, with
        // a 100 ms delay and a 100 ms period.
        if (timer == null) {
            timer = new Timer();
            timerTask = new RefreshTask(this);
            timer.schedule(timerTask, 100L, 100L);
        }

        // The screen size is read again on every frame and copied both into CompassGame's static
        // fields and into this canvas, so a change in size takes effect on the next paint.
        CompassGame.screenWidth = getWidth();
        CompassGame.screenHeight = getHeight();
        screenHeight = getHeight();
        screenWidth = getWidth();

        graphics.setFont(font);
        // frameCount rises once per paint, and drawBackground derives its scrolling positions from
        // it.
        game.frameCount++;

        // In the idle phase the compass is drawn first and the splash text on top of it, until
        // introDone becomes 1.
        if (phase == ww_Main.STATE_IDLE) {
            if (introDone == 1) {
                scrollPos += 8;
            }

            game.drawCompass(graphics);

            if (introDone != 1) {
                drawSplash(graphics);
            }
        } else {
            drawScreen(graphics);
        }
    }

    final void drawSplash(Graphics graphics) {
        // introTicks rises by 2 on each call, and the text's y is screenHeight / 2 - introTicks,
        // so the caption climbs 2 pixels per frame. After 16 calls introTicks is 32, which is past
        // 30, so the splash ends and introTicks returns to 0.
        ++introTicks;
        ++introTicks;

        String splashText = "Face The Sun";
        int splashWidth = font.stringWidth(splashText);
        graphics.setColor(shadowColor);
        // A right anchor at screenWidth / 2 + splashWidth / 2 centres the text. With screenWidth
        // 176 and a text width of 60, the right edge is at 118 and the left edge at 58.
        graphics.drawString(splashText, screenWidth / 2 + splashWidth / 2 + 1, screenHeight / 2 - introTicks + 1, Graphics.RIGHT | Graphics.TOP);
        graphics.setColor(dimColor);
        graphics.drawString(splashText, screenWidth / 2 + splashWidth / 2, screenHeight / 2 - introTicks, Graphics.RIGHT | Graphics.TOP);
        if (introTicks > 30) {
            introDone = 1;
            introTicks = 0;
        }
    }

    final void drawCityList(Graphics graphics) {
        // Shows a window of entries around selected. For screenHeight 208 and lineHeight 13,
        // visibleLines is 15, the loop runs index from selected - 6 to selected + 6, and row y is
        // 104 - 26 + (index - selected + 1) * 13, which puts the selected row at y 91.
        int visibleLines = screenHeight / lineHeight - 1;
        int index = selected - (visibleLines / 2 - 1);

        while (index < selected + visibleLines / 2) {
            // Window rows before index 0 or past the last city are skipped, so near either end of
            // the table the list shows fewer lines, not wrapped entries.
            if (index < game.cityCount && index >= 0) {
                text = new String(game.cityNames[index]);
                textWidth = font.stringWidth(text);
                graphics.setColor(shadowColor);
                graphics.drawString(text, screenWidth / 2 + textWidth / 2 + 1,
                        screenHeight / 2 - lineHeight * 2 + (index - selected + 1) * lineHeight + 1,
                        Graphics.RIGHT | Graphics.TOP);

                if (index == selected) {
                    graphics.setColor(highlightColor);
                } else {
                    graphics.setColor(dimColor);
                }

                graphics.drawString(text, screenWidth / 2 + textWidth / 2,
                        screenHeight / 2 - lineHeight * 2 + (index - selected + 1) * lineHeight,
                        Graphics.RIGHT | Graphics.TOP);
            } else {
                text = "";
            }

            ++index;
        }

        // Key hints: "up" and "down" sit at the left edge with their icons at x 8, and "page up"
        // and "page down" end 16 pixels from the right edge with their icons at screenWidth - 8.
        // They are placed half the visible lines above and below the centre.
        graphics.setColor(highlightColor);
        text = "up";
        textWidth = font.stringWidth(text);
        graphics.drawString(text, 16, screenHeight / 2 - lineHeight * (visibleLines / 2 + 1),
                Graphics.LEFT | Graphics.TOP);
        graphics.drawImage(game.upIcon, 8, screenHeight / 2 - lineHeight * (visibleLines / 2) - 5,
                Graphics.HCENTER | Graphics.VCENTER);
        text = "down";
        textWidth = font.stringWidth(text);
        graphics.drawString(text, 16, screenHeight / 2 + lineHeight * (visibleLines / 2 - 1),
                Graphics.LEFT | Graphics.TOP);
        graphics.drawImage(game.downIcon, 8, screenHeight / 2 + lineHeight * (visibleLines / 2) - 5,
                Graphics.HCENTER | Graphics.VCENTER);
        text = "page up";
        textWidth = font.stringWidth(text);
        graphics.drawString(text, screenWidth - 8 - textWidth - 8,
                screenHeight / 2 - lineHeight * (visibleLines / 2 + 1), Graphics.LEFT | Graphics.TOP);
        graphics.drawImage(game.pageUpIcon, screenWidth - 8, screenHeight / 2 - lineHeight * (visibleLines / 2) - 5,
                Graphics.HCENTER | Graphics.VCENTER);
        text = "page down";
        textWidth = font.stringWidth(text);
        graphics.drawString(text, screenWidth - 8 - textWidth - 8,
                screenHeight / 2 + lineHeight * (visibleLines / 2 - 1), Graphics.LEFT | Graphics.TOP);
        graphics.drawImage(game.pageDownIcon, screenWidth - 8, screenHeight / 2 + lineHeight * (visibleLines / 2) - 5,
                Graphics.HCENTER | Graphics.VCENTER);
    }

    /**
     * Each line sits at a fixed multiple of lineHeight from the vertical centre (-4, -2, -1, 0, 1,
     * 2, 3) and is centred with the right-anchor formula, a shadow drawn first and then dimColor
     * or highlightColor.
     */
    final void drawInstructions(Graphics graphics) {
        text = "Instructions :";
        textWidth = font.stringWidth(text);
        graphics.setColor(shadowColor);
        graphics.drawString(text, screenWidth / 2 + textWidth / 2 + 1,
                screenHeight / 2 - lineHeight * 4 + 1, Graphics.RIGHT | Graphics.TOP);
        graphics.setColor(dimColor);
        graphics.drawString(text, screenWidth / 2 + textWidth / 2,
                screenHeight / 2 - lineHeight * 4, Graphics.RIGHT | Graphics.TOP);
        text = "Point phone";
        textWidth = font.stringWidth(text);
        graphics.setColor(shadowColor);
        graphics.drawString(text, screenWidth / 2 + textWidth / 2 + 1,
                screenHeight / 2 - lineHeight * 2 + 1, Graphics.RIGHT | Graphics.TOP);
        graphics.setColor(highlightColor);
        graphics.drawString(text, screenWidth / 2 + textWidth / 2,
                screenHeight / 2 - lineHeight * 2, Graphics.RIGHT | Graphics.TOP);
        text = "laying flat";
        textWidth = font.stringWidth(text);
        graphics.setColor(shadowColor);
        graphics.drawString(text, screenWidth / 2 + textWidth / 2 + 1,
                screenHeight / 2 - lineHeight * 1 + 1, Graphics.RIGHT | Graphics.TOP);
        graphics.setColor(highlightColor);
        graphics.drawString(text, screenWidth / 2 + textWidth / 2,
                screenHeight / 2 - lineHeight * 1, Graphics.RIGHT | Graphics.TOP);
        text = "at the sun.";
        textWidth = font.stringWidth(text);
        graphics.setColor(shadowColor);
        graphics.drawString(text, screenWidth / 2 + textWidth / 2 + 1,
                screenHeight / 2 - lineHeight * 0 + 1, Graphics.RIGHT | Graphics.TOP);
        graphics.setColor(highlightColor);
        graphics.drawString(text, screenWidth / 2 + textWidth / 2,
                screenHeight / 2 - lineHeight * 0, Graphics.RIGHT | Graphics.TOP);
        text = "North is the";
        textWidth = font.stringWidth(text);
        graphics.setColor(shadowColor);
        graphics.drawString(text, screenWidth / 2 + textWidth / 2 + 1,
                screenHeight / 2 + lineHeight * 1 + 1, Graphics.RIGHT | Graphics.TOP);
        graphics.setColor(highlightColor);
        graphics.drawString(text, screenWidth / 2 + textWidth / 2,
                screenHeight / 2 + lineHeight * 1, Graphics.RIGHT | Graphics.TOP);
        text = "arrow indicated!";
        textWidth = font.stringWidth(text);
        graphics.setColor(shadowColor);
        graphics.drawString(text, screenWidth / 2 + textWidth / 2 + 1,
                screenHeight / 2 + lineHeight * 2 + 1, Graphics.RIGHT | Graphics.TOP);
        graphics.setColor(highlightColor);
        graphics.drawString(text, screenWidth / 2 + textWidth / 2,
                screenHeight / 2 + lineHeight * 2, Graphics.RIGHT | Graphics.TOP);
        text = "";
        textWidth = font.stringWidth(text);
        graphics.setColor(shadowColor);
        graphics.drawString(text, screenWidth / 2 + textWidth / 2 + 1,
                screenHeight / 2 + lineHeight * 3 + 1, Graphics.RIGHT | Graphics.TOP);
        graphics.setColor(highlightColor);
        graphics.drawString(text, screenWidth / 2 + textWidth / 2,
                screenHeight / 2 + lineHeight * 3, Graphics.RIGHT | Graphics.TOP);
    }

    /**
     * Seven lines at -4 to +2 lineHeights from the centre, each drawn as a shadow followed by
     * highlightColor. Any key on this page returns to the location menu.
     */
    final void drawTimeNote(Graphics graphics) {
        text = "The time shown displays";
        textWidth = font.stringWidth(text);
        graphics.setColor(shadowColor);
        graphics.drawString(text, screenWidth / 2 + textWidth / 2 + 1,
                screenHeight / 2 - lineHeight * 4 + 1, Graphics.RIGHT | Graphics.TOP);
        graphics.setColor(highlightColor);
        graphics.drawString(text, screenWidth / 2 + textWidth / 2,
                screenHeight / 2 - lineHeight * 4, Graphics.RIGHT | Graphics.TOP);
        text = "GMT time NOT local time.";
        textWidth = font.stringWidth(text);
        graphics.setColor(shadowColor);
        graphics.drawString(text, screenWidth / 2 + textWidth / 2 + 1,
                screenHeight / 2 - lineHeight * 3 + 1, Graphics.RIGHT | Graphics.TOP);
        graphics.setColor(highlightColor);
        graphics.drawString(text, screenWidth / 2 + textWidth / 2,
                screenHeight / 2 - lineHeight * 3, Graphics.RIGHT | Graphics.TOP);
        text = "If your phone supports";
        textWidth = font.stringWidth(text);
        graphics.setColor(shadowColor);
        graphics.drawString(text, screenWidth / 2 + textWidth / 2 + 1,
                screenHeight / 2 - lineHeight * 2 + 1, Graphics.RIGHT | Graphics.TOP);
        graphics.setColor(highlightColor);
        graphics.drawString(text, screenWidth / 2 + textWidth / 2,
                screenHeight / 2 - lineHeight * 2, Graphics.RIGHT | Graphics.TOP);
        text = "timezones, ensure it";
        textWidth = font.stringWidth(text);
        graphics.setColor(shadowColor);
        graphics.drawString(text, screenWidth / 2 + textWidth / 2 + 1,
                screenHeight / 2 - lineHeight * 1 + 1, Graphics.RIGHT | Graphics.TOP);
        graphics.setColor(highlightColor);
        graphics.drawString(text, screenWidth / 2 + textWidth / 2,
                screenHeight / 2 - lineHeight * 1, Graphics.RIGHT | Graphics.TOP);
        text = "is set.  Otherwise,";
        textWidth = font.stringWidth(text);
        graphics.setColor(shadowColor);
        graphics.drawString(text, screenWidth / 2 + textWidth / 2 + 1,
                screenHeight / 2 + lineHeight * 0 + 1, Graphics.RIGHT | Graphics.TOP);
        graphics.setColor(highlightColor);
        graphics.drawString(text, screenWidth / 2 + textWidth / 2,
                screenHeight / 2 + lineHeight * 0, Graphics.RIGHT | Graphics.TOP);
        text = "use the GMT menu";
        textWidth = font.stringWidth(text);
        graphics.setColor(shadowColor);
        graphics.drawString(text, screenWidth / 2 + textWidth / 2 + 1,
                screenHeight / 2 + lineHeight * 1 + 1, Graphics.RIGHT | Graphics.TOP);
        graphics.setColor(highlightColor);
        graphics.drawString(text, screenWidth / 2 + textWidth / 2,
                screenHeight / 2 + lineHeight * 1, Graphics.RIGHT | Graphics.TOP);
        text = "option to set timezone.";
        textWidth = font.stringWidth(text);
        graphics.setColor(shadowColor);
        graphics.drawString(text, screenWidth / 2 + textWidth / 2 + 1,
                screenHeight / 2 + lineHeight * 2 + 1, Graphics.RIGHT | Graphics.TOP);
        graphics.setColor(highlightColor);
        graphics.drawString(text, screenWidth / 2 + textWidth / 2,
                screenHeight / 2 + lineHeight * 2, Graphics.RIGHT | Graphics.TOP);
    }

    /**
     * Draws the field text, not the text parameter, so callers assign this.text first, as every
     * caller here does. With shadow 1 the shadow colour is drawn 1 pixel down-right before the main
     * colour.
     */
    final void drawShadowedText(Graphics g, String text, int x, int y, int anchor, int shadow, int shadowColor, int color) {
        if (shadow == 1) {
            g.setColor(shadowColor);
            g.drawString(this.text, x + 1, y + 1, anchor);
        }

        g.setColor(color);
        g.drawString(this.text, x, y, anchor);
    }

    final void drawPositionEntry(Graphics g) {
        // Digits are taken from the absolute values, and the sign is shown separately as a
        // hemisphere letter in column 5.
        int latComponent = Math.abs(game.latitude);
        int lonComponent = Math.abs(game.longitude);
        // One column is the width of "X" plus 1. Columns are counted from the centre, so column n
        // starts at screenWidth / 2 + n * columnWidth.
        int columnWidth = font.stringWidth("X") + 1;

        text = "Enter your position";
        textWidth = font.stringWidth(text);
        drawShadowedText(g, text, screenWidth / 2 - textWidth / 2, screenHeight / 2 - lineHeight * 4,
                Graphics.LEFT | Graphics.TOP, 1, shadowColor, dimColor);

        text = "Up/Down change value";
        textWidth = font.stringWidth(text);
        drawShadowedText(g, text, screenWidth / 2 - textWidth / 2, screenHeight / 2 - lineHeight * 3,
                Graphics.LEFT | Graphics.TOP, 1, shadowColor, dimColor);

        text = "Left/Right move cursor";
        textWidth = font.stringWidth(text);
        drawShadowedText(g, text, screenWidth / 2 - textWidth / 2, screenHeight / 2 - lineHeight * 2,
                Graphics.LEFT | Graphics.TOP, 1, shadowColor, dimColor);

        text = "Lat:";
        textWidth = font.stringWidth(text);
        // The labels end three columns left of the centre, clear of the first digit, which is at
        // column -1 for latitude and column -2 for longitude.
        drawShadowedText(g, text, screenWidth / 2 - 3 * columnWidth - textWidth,
                screenHeight / 2 - lineHeight * 0, Graphics.LEFT | Graphics.TOP, 1, shadowColor, dimColor);

        text = "Long:";
        textWidth = font.stringWidth(text);
        drawShadowedText(g, text, screenWidth / 2 - 3 * columnWidth - textWidth,
                screenHeight / 2 + lineHeight * 2, Graphics.LEFT | Graphics.TOP, 1, shadowColor, dimColor);

        // Latitude fills columns -1 to 5. For 51507 the row reads 5 1 . 5 0 7 N, with the point in
        // column 1.
        text = latComponent / 10000 + "";
        // Only the digit whose number equals cursor gets highlightColor, which matches the cursor
        // numbering keyPressed uses for UP and DOWN.
        int pixelColor = cursor == 1 ? highlightColor : dimColor;
        drawShadowedText(g, text, screenWidth / 2 - 1 * columnWidth, screenHeight / 2 - lineHeight * 0,
                Graphics.LEFT | Graphics.TOP, 1, shadowColor, pixelColor);

        // x / 1000 - x / 1000 / 10 * 10 is the thousands digit, the same as x / 1000 % 10. For
        // 51507 it gives 51 - 50 = 1.
        text = latComponent / 1000 - latComponent / 1000 / 10 * 10 + "";
        pixelColor = cursor == 2 ? highlightColor : dimColor;
        drawShadowedText(g, text, screenWidth / 2 - 0 * columnWidth, screenHeight / 2 - lineHeight * 0,
                Graphics.LEFT | Graphics.TOP, 1, shadowColor, pixelColor);

        text = ".";
        pixelColor = dimColor;
        drawShadowedText(g, text, screenWidth / 2 + 1 * columnWidth, screenHeight / 2 - lineHeight * 0,
                Graphics.LEFT | Graphics.TOP, 1, shadowColor, pixelColor);

        text = latComponent / 100 - latComponent / 100 / 10 * 10 + "";
        pixelColor = cursor == 3 ? highlightColor : dimColor;
        drawShadowedText(g, text, screenWidth / 2 + 2 * columnWidth, screenHeight / 2 - lineHeight * 0,
                Graphics.LEFT | Graphics.TOP, 1, shadowColor, pixelColor);

        text = latComponent / 10 - latComponent / 10 / 10 * 10 + "";
        pixelColor = cursor == 4 ? highlightColor : dimColor;
        drawShadowedText(g, text, screenWidth / 2 + 3 * columnWidth, screenHeight / 2 - lineHeight * 0,
                Graphics.LEFT | Graphics.TOP, 1, shadowColor, pixelColor);

        text = latComponent - latComponent / 10 * 10 + "";
        pixelColor = cursor == 5 ? highlightColor : dimColor;
        drawShadowedText(g, text, screenWidth / 2 + 4 * columnWidth, screenHeight / 2 - lineHeight * 0,
                Graphics.LEFT | Graphics.TOP, 1, shadowColor, pixelColor);

        text = game.latitude < 0 ? "S" : "N";
        pixelColor = cursor == 6 ? highlightColor : dimColor;
        drawShadowedText(g, text, screenWidth / 2 + 5 * columnWidth, screenHeight / 2 - lineHeight * 0,
                Graphics.LEFT | Graphics.TOP, 1, shadowColor, pixelColor);

        // Longitude has one more leading digit, in column -2, so the point lines up under
        // latitude's point. For example, 180000 reads 1 8 0 . 0 0 0 E.
        text = lonComponent / 100000 + "";
        pixelColor = cursor == 7 ? highlightColor : dimColor;
        drawShadowedText(g, text, screenWidth / 2 - 2 * columnWidth, screenHeight / 2 + lineHeight * 2,
                Graphics.LEFT | Graphics.TOP, 1, shadowColor, pixelColor);

        text = lonComponent / 10000 - lonComponent / 10000 / 10 * 10 + "";
        pixelColor = cursor == 8 ? highlightColor : dimColor;
        drawShadowedText(g, text, screenWidth / 2 - 1 * columnWidth, screenHeight / 2 + lineHeight * 2,
                Graphics.LEFT | Graphics.TOP, 1, shadowColor, pixelColor);

        text = lonComponent / 1000 - lonComponent / 1000 / 10 * 10 + "";
        pixelColor = cursor == 9 ? highlightColor : dimColor;
        drawShadowedText(g, text, screenWidth / 2 - 0 * columnWidth, screenHeight / 2 + lineHeight * 2,
                Graphics.LEFT | Graphics.TOP, 1, shadowColor, pixelColor);

        text = ".";
        pixelColor = dimColor;
        drawShadowedText(g, text, screenWidth / 2 + 1 * columnWidth, screenHeight / 2 + lineHeight * 2,
                Graphics.LEFT | Graphics.TOP, 1, shadowColor, pixelColor);

        text = lonComponent / 100 - lonComponent / 100 / 10 * 10 + "";
        pixelColor = cursor == 10 ? highlightColor : dimColor;
        drawShadowedText(g, text, screenWidth / 2 + 2 * columnWidth, screenHeight / 2 + lineHeight * 2,
                Graphics.LEFT | Graphics.TOP, 1, shadowColor, pixelColor);

        text = lonComponent / 10 - lonComponent / 10 / 10 * 10 + "";
        pixelColor = cursor == 11 ? highlightColor : dimColor;
        drawShadowedText(g, text, screenWidth / 2 + 3 * columnWidth, screenHeight / 2 + lineHeight * 2,
                Graphics.LEFT | Graphics.TOP, 1, shadowColor, pixelColor);

        text = lonComponent - lonComponent / 10 * 10 + "";
        pixelColor = cursor == 12 ? highlightColor : dimColor;
        drawShadowedText(g, text, screenWidth / 2 + 4 * columnWidth, screenHeight / 2 + lineHeight * 2,
                Graphics.LEFT | Graphics.TOP, 1, shadowColor, pixelColor);

        text = game.longitude < 0 ? "W" : "E";
        pixelColor = cursor == 13 ? highlightColor : dimColor;
        drawShadowedText(g, text, screenWidth / 2 + 5 * columnWidth, screenHeight / 2 + lineHeight * 2,
                Graphics.LEFT | Graphics.TOP, 1, shadowColor, pixelColor);
    }

    /**
     * Five menu rows, from two lines above the centre to two below, are left-aligned at
     * screenWidth / 2 - 30. Each draws its shadow and then highlightColor or dimColor depending on
     * whether its number equals selected.
     */
    final void drawLocationMenu(Graphics g) {
        text = "choose your city";
        textWidth = font.stringWidth(text);
        g.setColor(shadowColor);
        if (selected == 1) {
            g.drawString(text, screenWidth / 2 - 30 + 1, screenHeight / 2 - lineHeight * 2 + 2, Graphics.LEFT | Graphics.TOP);
            g.setColor(highlightColor);
            g.drawString(text, screenWidth / 2 - 30, screenHeight / 2 - lineHeight * 2 + 1, Graphics.LEFT | Graphics.TOP);
        } else {
            g.drawString(text, screenWidth / 2 - 30 + 1, screenHeight / 2 - lineHeight * 2 + 1, Graphics.LEFT | Graphics.TOP);
            g.setColor(dimColor);
            g.drawString(text, screenWidth / 2 - 30, screenHeight / 2 - lineHeight * 2, Graphics.LEFT | Graphics.TOP);
        }

        text = "enter location";
        textWidth = font.stringWidth(text);
        g.setColor(shadowColor);
        if (selected == 2) {
            g.drawString(text, screenWidth / 2 - 30 + 1, screenHeight / 2 - lineHeight * 1 + 2, Graphics.LEFT | Graphics.TOP);
            g.setColor(highlightColor);
            g.drawString(text, screenWidth / 2 - 30, screenHeight / 2 - lineHeight * 1 + 1, Graphics.LEFT | Graphics.TOP);
        } else {
            g.drawString(text, screenWidth / 2 - 30 + 1, screenHeight / 2 - lineHeight * 1 + 2, Graphics.LEFT | Graphics.TOP);
            g.setColor(dimColor);
            g.drawString(text, screenWidth / 2 - 30, screenHeight / 2 - lineHeight * 1 + 1, Graphics.LEFT | Graphics.TOP);
        }

        // The offset is shown in hours from the stored minutes. With 330 the label reads "GMT
        // +5.5", and with -90 it reads "GMT -1.5", because abs(-90) / 60 is 1 and -90 % 60 is -30,
        // which is non-zero.
        if (game.gmtOffset == 0) {
            text = "GMT";
            textWidth = font.stringWidth(text);
            g.setColor(shadowColor);
        } else {
            text = "GMT ";
            if (game.gmtOffset > 0) {
                text = text + "+";
            } else if (game.gmtOffset < 0) {
                text = text + "-";
            }

            text = text + Math.abs(game.gmtOffset) / 60;
            if (game.gmtOffset % 60 != 0) {
                text = text + ".5";
            }

            textWidth = font.stringWidth(text);
            g.setColor(shadowColor);
        }

        if (selected == 3) {
            g.drawString(text, screenWidth / 2 - 30 + 1, screenHeight / 2 - lineHeight * 0 + 2, Graphics.LEFT | Graphics.TOP);
            g.setColor(highlightColor);
            g.drawString(text, screenWidth / 2 - 30, screenHeight / 2 - lineHeight * 0 + 1, Graphics.LEFT | Graphics.TOP);
        } else {
            g.drawString(text, screenWidth / 2 - 30 + 1, screenHeight / 2 - lineHeight * 0 + 2, Graphics.LEFT | Graphics.TOP);
            g.setColor(dimColor);
            g.drawString(text, screenWidth / 2 - 30, screenHeight / 2 - lineHeight * 0 + 1, Graphics.LEFT | Graphics.TOP);
        }

        text = "GMT info";
        textWidth = font.stringWidth(text);
        g.setColor(shadowColor);
        if (selected == 4) {
            g.drawString(text, screenWidth / 2 - 30 + 1, screenHeight / 2 + lineHeight * 1 + 2, Graphics.LEFT | Graphics.TOP);
            g.setColor(highlightColor);
            g.drawString(text, screenWidth / 2 - 30, screenHeight / 2 + lineHeight * 1 + 1, Graphics.LEFT | Graphics.TOP);
        } else {
            g.drawString(text, screenWidth / 2 - 30 + 1, screenHeight / 2 + lineHeight * 1 + 1, Graphics.LEFT | Graphics.TOP);
            g.setColor(dimColor);
            g.drawString(text, screenWidth / 2 - 30, screenHeight / 2 + lineHeight * 1, Graphics.LEFT | Graphics.TOP);
        }

        text = "exit";
        textWidth = font.stringWidth(text);
        g.setColor(shadowColor);
        if (selected == 5) {
            g.drawString(text, screenWidth / 2 - 30 + 1, screenHeight / 2 + lineHeight * 2 + 2, Graphics.LEFT | Graphics.TOP);
            g.setColor(highlightColor);
            g.drawString(text, screenWidth / 2 - 30, screenHeight / 2 + lineHeight * 2 + 1, Graphics.LEFT | Graphics.TOP);
        } else {
            g.drawString(text, screenWidth / 2 - 30 + 1, screenHeight / 2 + lineHeight * 2 + 1, Graphics.LEFT | Graphics.TOP);
            g.setColor(dimColor);
            g.drawString(text, screenWidth / 2 - 30, screenHeight / 2 + lineHeight * 2, Graphics.LEFT | Graphics.TOP);
        }

        // The marker's y is screenHeight / 2 - 3 * lineHeight + selected * lineHeight + 4, so
        // selected 1 puts it beside the first row, two lines above the centre, and each later item
        // moves it down one line.
        g.drawImage(game.pageDownIcon, screenWidth / 2 - 38, screenHeight / 2 - lineHeight * 3 + selected * lineHeight + 4, Graphics.HCENTER | Graphics.VCENTER);

        Calendar gmtCal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

        Calendar localCal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

        // getTime returns the current instant whatever the calendar's zone. Subtracting gmtOffset
        // minutes turns a clock reading kept in local time into GMT: with gmtOffset 120, a reading
        // of 14:00 is passed on as 12:00. The largest product, 720 * 60000, fits in an int.
        Date localTime = localCal.getTime();
        localTime.setTime(localTime.getTime() - game.gmtOffset * 60000);
        gmtCal.setTime(localTime);
        // MONTH counts from 0. The zone ID passed last is gmtCal's, which is GMT.
        game.drawDateTime(0, 1, g, 0, 1, gmtCal.get(Calendar.YEAR), gmtCal.get(Calendar.MONTH),
                gmtCal.get(Calendar.DAY_OF_MONTH), gmtCal.get(Calendar.HOUR_OF_DAY), gmtCal.get(Calendar.MINUTE),
                gmtCal.get(Calendar.SECOND), gmtCal.get(Calendar.AM_PM), 0, gmtCal.getTimeZone().getID());
    }

    /**
     * Three rows at two lines, one line and zero lines above the centre, left-aligned at
     * screenWidth / 2 - 20, with the marker image at screenWidth / 2 - 28 moving one lineHeight
     * per item.
     */
    final void drawQiblaMenu(Graphics graphics) {
        text = "show qibla";
        textWidth = font.stringWidth(text);
        if (selected == 1) {
            graphics.setColor(shadowColor);
            graphics.drawString(text, screenWidth / 2 - 20 + 1, screenHeight / 2 - lineHeight * 2 + 2, Graphics.LEFT | Graphics.TOP);
            graphics.setColor(highlightColor);
            graphics.drawString(text, screenWidth / 2 - 20, screenHeight / 2 - lineHeight * 2 + 1, Graphics.LEFT | Graphics.TOP);
        } else {
            graphics.setColor(shadowColor);
            graphics.drawString(text, screenWidth / 2 - 20 + 1, screenHeight / 2 - lineHeight * 2 + 2, Graphics.LEFT | Graphics.TOP);
            graphics.setColor(dimColor);
            graphics.drawString(text, screenWidth / 2 - 20, screenHeight / 2 - lineHeight * 2 + 1, Graphics.LEFT | Graphics.TOP);
        }

        text = "instructions";
        textWidth = font.stringWidth(text);
        graphics.setColor(shadowColor);
        if (selected == 2) {
            graphics.drawString(text, screenWidth / 2 - 20 + 1, screenHeight / 2 - lineHeight + 2, Graphics.LEFT | Graphics.TOP);
            graphics.setColor(highlightColor);
            graphics.drawString(text, screenWidth / 2 - 20, screenHeight / 2 - lineHeight + 1, Graphics.LEFT | Graphics.TOP);
        } else {
            graphics.drawString(text, screenWidth / 2 - 20 + 1, screenHeight / 2 - lineHeight + 1, Graphics.LEFT | Graphics.TOP);
            graphics.setColor(dimColor);
            graphics.drawString(text, screenWidth / 2 - 20, screenHeight / 2 - lineHeight, Graphics.LEFT | Graphics.TOP);
        }

        text = "main menu";
        textWidth = font.stringWidth(text);
        if (selected == 3) {
            graphics.setColor(shadowColor);
            graphics.drawString(text, screenWidth / 2 - 20 + 1, screenHeight / 2 + lineHeight * 0 + 2, Graphics.LEFT | Graphics.TOP);
            graphics.setColor(highlightColor);
            graphics.drawString(text, screenWidth / 2 - 20, screenHeight / 2 + lineHeight * 0 + 1, Graphics.LEFT | Graphics.TOP);
        } else {
            graphics.setColor(shadowColor);
            graphics.drawString(text, screenWidth / 2 - 20 + 1, screenHeight / 2 + lineHeight * 0 + 1, Graphics.LEFT | Graphics.TOP);
            graphics.setColor(dimColor);
            graphics.drawString(text, screenWidth / 2 - 20, screenHeight / 2 + lineHeight * 0, Graphics.LEFT | Graphics.TOP);
        }

        graphics.drawImage(game.pageDownIcon, screenWidth / 2 - 28, screenHeight / 2 - lineHeight * 2 - 6 + selected * lineHeight, Graphics.HCENTER | Graphics.VCENTER);
    }

    final void drawAboutScreen(Graphics graphics) {
        text = "";
        textWidth = font.stringWidth(text);
        // Rows on this page use titleColor for the one-pixel shadow instead of shadowColor, and
        // run from five lines above the centre to two below.
        graphics.setColor(titleColor);
        graphics.drawString(text, screenWidth / 2 + textWidth / 2 + 1, screenHeight / 2 - lineHeight * 5 + 1, Graphics.RIGHT | Graphics.TOP);
        graphics.setColor(highlightColor);
        graphics.drawString(text, screenWidth / 2 + textWidth / 2, screenHeight / 2 - lineHeight * 5, Graphics.RIGHT | Graphics.TOP);

        text = "COMPASS";
        textWidth = font.stringWidth(text);
        graphics.setColor(titleColor);
        graphics.drawString(text, screenWidth / 2 + textWidth / 2 + 1, screenHeight / 2 - lineHeight * 4 + 1, Graphics.RIGHT | Graphics.TOP);
        graphics.setColor(highlightColor);
        graphics.drawString(text, screenWidth / 2 + textWidth / 2, screenHeight / 2 - lineHeight * 4, Graphics.RIGHT | Graphics.TOP);

        text = "version 1.00";
        textWidth = font.stringWidth(text);
        graphics.setColor(titleColor);
        graphics.drawString(text, screenWidth / 2 + textWidth / 2 + 1, screenHeight / 2 - lineHeight * 3 + 1, Graphics.RIGHT | Graphics.TOP);
        graphics.setColor(highlightColor);
        graphics.drawString(text, screenWidth / 2 + textWidth / 2, screenHeight / 2 - lineHeight * 3, Graphics.RIGHT | Graphics.TOP);

        text = "(c) copyright 2004";
        textWidth = font.stringWidth(text);
        graphics.setColor(titleColor);
        graphics.drawString(text, screenWidth / 2 + textWidth / 2 + 1, screenHeight / 2 - lineHeight * 2 + 1, Graphics.RIGHT | Graphics.TOP);
        graphics.setColor(highlightColor);
        graphics.drawString(text, screenWidth / 2 + textWidth / 2, screenHeight / 2 - lineHeight * 2, Graphics.RIGHT | Graphics.TOP);

        text = "Disclaimer: Use at";
        textWidth = font.stringWidth(text);
        graphics.setColor(titleColor);
        graphics.drawString(text, screenWidth / 2 + textWidth / 2 + 1, screenHeight / 2 - lineHeight * 1 + 1, Graphics.RIGHT | Graphics.TOP);
        graphics.setColor(highlightColor);
        graphics.drawString(text, screenWidth / 2 + textWidth / 2, screenHeight / 2 - lineHeight * 1, Graphics.RIGHT | Graphics.TOP);

        text = "own risk. Looking";
        textWidth = font.stringWidth(text);
        graphics.setColor(titleColor);
        graphics.drawString(text, screenWidth / 2 + textWidth / 2 + 1, screenHeight / 2 + lineHeight * 0 + 1, Graphics.RIGHT | Graphics.TOP);
        graphics.setColor(highlightColor);
        graphics.drawString(text, screenWidth / 2 + textWidth / 2, screenHeight / 2 + lineHeight * 0, Graphics.RIGHT | Graphics.TOP);

        text = "directly at sun may";
        textWidth = font.stringWidth(text);
        graphics.setColor(titleColor);
        graphics.drawString(text, screenWidth / 2 + textWidth / 2 + 1, screenHeight / 2 + lineHeight * 1 + 1, Graphics.RIGHT | Graphics.TOP);
        graphics.setColor(highlightColor);
        graphics.drawString(text, screenWidth / 2 + textWidth / 2, screenHeight / 2 + lineHeight * 1, Graphics.RIGHT | Graphics.TOP);

        text = "damage your eyes.";
        textWidth = font.stringWidth(text);
        graphics.setColor(titleColor);
        graphics.drawString(text, screenWidth / 2 + textWidth / 2 + 1, screenHeight / 2 + lineHeight * 2 + 1, Graphics.RIGHT | Graphics.TOP);
        graphics.setColor(highlightColor);
        graphics.drawString(text, screenWidth / 2 + textWidth / 2, screenHeight / 2 + lineHeight * 2, Graphics.RIGHT | Graphics.TOP);
    }

    final void drawTitle(Graphics graphics) {
        // Without the title image this only logs to standard output and draws nothing, so the page
        // still renders.
        if (game.titleHeading == null) {
            System.out.println("gamefunction.titleheading == null");
            return;
        }

        // The title's y follows offset, so lowering offset on a page change also moves the title
        // up by the same amount.
        graphics.drawImage(game.titleHeading, screenWidth / 2, offset - 10, Graphics.HCENTER | Graphics.VCENTER);
    }

    final void drawBackground(Graphics graphics) {
        int halfHeight = screenHeight / 2;
        int imageX;

        if (game.backdropImage != null) {
            // Each sprite scrolls left and wraps: x = span - (rate * frameCount + shift) % span,
            // with span = screenWidth + 2 * image width and a right anchor. With screenWidth 176,
            // an image 40 wide and frameCount 100, span is 256 and x = 256 - (80 + 88) = 88.
            imageX = screenWidth + game.backdropImage.getWidth() * 2 - (4 * game.frameCount / 5 + screenWidth / 2) % (screenWidth + game.backdropImage.getWidth() * 2);
            game.drawSprite(graphics, game.backdropImage, imageX, halfHeight - 7 * halfHeight / 8, Graphics.RIGHT | Graphics.VCENTER);
            // Since *, / and % have equal precedence and group left to right, this is (5 *
            // frameCount / 4) % span. The rates 4/5, 5/4, 7/10, 9/8 and 15/8 make each sprite row
            // move at its own speed.
            imageX = screenWidth + game.backdropImage.getWidth() * 2 - 5 * game.frameCount / 4 % (screenWidth + game.backdropImage.getWidth() * 2);
            game.drawSprite(graphics, game.backdropImage, imageX, halfHeight + 1 * halfHeight / 2, Graphics.RIGHT | Graphics.VCENTER);
            imageX = screenWidth + game.backdropImage.getWidth() * 2 - (7 * game.frameCount / 10 + screenWidth / 4) % (screenWidth + game.backdropImage.getWidth() * 2);
            game.drawSprite(graphics, game.backdropImage, imageX, halfHeight - 1 * halfHeight / 2, Graphics.RIGHT | Graphics.VCENTER);
        }

        if (game.overlayImage != null) {
            imageX = screenWidth + game.overlayImage.getWidth() * 2 - (9 * game.frameCount / 8 + screenWidth / 2) % (screenWidth + game.overlayImage.getWidth() * 2);
            game.drawSprite(graphics, game.overlayImage, imageX, halfHeight - 1 * halfHeight / 8, Graphics.RIGHT | Graphics.VCENTER);
            imageX = screenWidth + game.overlayImage.getWidth() * 2 - 15 * game.frameCount / 8 % (screenWidth + game.overlayImage.getWidth() * 2);
            game.drawSprite(graphics, game.overlayImage, imageX, halfHeight + 7 * halfHeight / 8, Graphics.RIGHT | Graphics.VCENTER);
        }
    }

    final void drawScreen(Graphics g) {
        // The game state is updated once per frame before anything is drawn. The background is
        // black on the about page (12) and uses the other fill colour on every other page.
        game.update();

        if (screen != 12) {
            g.setColor(3441590);
        } else {
            g.setColor(0);
        }

        // The fill reaches 16 pixels past the reported height, so a taller canvas on the next
        // frame is still covered before its size is read again.
        g.fillRect(0, 0, screenWidth, screenHeight + 16);
        drawBackground(g);

        if (titleShown > 0) {
            drawTitle(g);
        }

        if (screen == 0) {
            g.setColor(15658734);
        }

        // Page contents and the footer appear only once offset passes the same threshold
        // keyPressed uses, so a page is neither drawn nor answers keys while it slides.
        if (offset > screenWidth / 2 - 5) {
            switch (screen) {
                case 0:
                case 2:
                case 5:
                case 7:
                case 10:
                case 11:
                default:
                    break;
                case 1:
                    drawQiblaMenu(g);
                    break;
                case 3:
                    drawPositionEntry(g);
                    break;
                case 4:
                    drawLocationMenu(g);
                    break;
                case 6:
                    drawCityList(g);
                    break;
                case 8:
                    drawInstructions(g);
                    break;
                case 9:
                    drawTimeNote(g);
                    break;
                case 12:
                    drawAboutScreen(g);
            }

            // The footer hint is chosen by page, and "press any key" covers every page not listed.
            if (screen == 6) {
                text = "1-9 cycle letters";
            } else if (screen == 8) {
                text = "any key shows compass";
            } else if (screen == 3) {
                text = "* or # to continue";
            } else if (screen == 4 || screen == 1) {
                text = "(use up,down,# select)";
            } else {
                text = "press any key";
            }

            // Until loading reaches state 2 the footer shows progress instead and drawing stops
            // here; for example, cityCount 235 gives "loading %25". The percent sign comes before
            // the number.
            if (game.loadState < 2) {
                text = "loading %" + game.cityCount * 100 / totalSteps;
                textWidth = font.stringWidth(text);
                g.setColor(shadowColor);
                g.drawString(text, screenWidth / 2 + textWidth / 2 + 1, screenHeight - lineHeight * 1 + 1, Graphics.RIGHT | Graphics.TOP);
                g.setColor(highlightColor);
                g.drawString(text, screenWidth / 2 + textWidth / 2, screenHeight - lineHeight * 1, Graphics.RIGHT | Graphics.TOP);
                return;
            }

            // The hint appears only after readyCount exceeds 20, and is centred one line above the
            // bottom edge with the same shadow-then-highlight drawing.
            if (readyCount > 20) {
                textWidth = font.stringWidth(text);
                g.setColor(shadowColor);
                g.drawString(text, screenWidth / 2 + textWidth / 2 + 1, screenHeight - lineHeight * 1 + 1, Graphics.RIGHT | Graphics.TOP);
                g.setColor(highlightColor);
                g.drawString(text, screenWidth / 2 + textWidth / 2, screenHeight - lineHeight * 1, Graphics.RIGHT | Graphics.TOP);
            }
        }
    }
}
