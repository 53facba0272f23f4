/*
 * Builds the grid by splitting the padded view into thirds. hitCell maps a touch point to a cell,
 * and onTouchEvent drives each gesture: down clears and starts, move adds unvisited cells through
 * addCell, up ends the gesture and notifies, and cancel clears. The pattern list keeps the order
 * and the selected grid marks membership; addCell and clearPattern keep the two in step, and
 * onDraw reads both along with displayMode and the last finger point. Both listener types may be
 * set at once; each event goes to both, and each receives its own copy of the pattern list.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 gesture lock grid. A finger drawn over the dots builds a pattern of cells; lifting it ends
 * the pattern and tells the listener. A pattern is stored as the digits of its cells (row * 3 +
 * column), e.g. "0124".
 */
public class LockPatternView extends View {

    /**
     * How the current pattern is shown: Correct (normal), Animate, Wrong (red).
     */
    public enum DisplayMode {
        /**
         * Only Wrong changes the drawing, to red; Correct and Animate both draw blue.
         */
        Correct, Animate, Wrong
    }

    /**
     * One dot of the grid. There is exactly one instance per row and column, so patterns compare
     * with equals.
     */
    public static final class PatternCell {
        /**
         * The nine cells are built once in the static block and of() always returns them, so equal
         * cells are the same object.
         */
        private static final PatternCell[][] CELLS = new PatternCell[3][3];

        static {
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    CELLS[i][j] = new PatternCell(i, j);
                }
            }
        }

        private final int row;
        private final int column;

        private PatternCell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public static PatternCell of(int row, int column) {
            // A row or column outside 0-2 throws ArrayIndexOutOfBoundsException.
            return CELLS[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        public int getIndex() {
            // e.g. row 2, column 1 gives 7.
            return row * 3 + column;
        }

        @Override
        public String toString() {
            return "(row=" + row + ",clmn=" + column + ")";
        }
    }

    /**
     * Listener of the lock and set-up screens. onPatternDetected and onPatternComplete both come
     * when the finger lifts; onPatternProgress comes for each added cell.
     */
    public interface PatternListener {
        /**
         * The methods have default bodies, so an implementer overrides only the callbacks it
         * needs.
         */
        default void onPatternStart() {
        }

        default void onPatternCleared() {
        }

        default void onPatternProgress(List<PatternCell> progressPattern) {
        }

        default void onPatternDetected(List<PatternCell> pattern) {
        }

        default void onPatternComplete(List<PatternCell> pattern) {
        }
    }

    /**
     * Listener with a callback per added cell and one when the finger lifts.
     */
    public interface OnPatternListener {
        default void onPatternStart() {
        }

        default void onPatternCleared() {
        }

        default void onPatternCellAdded(List<PatternCell> pattern) {
        }

        default void onPatternComplete(List<PatternCell> pattern) {
        }
    }

    /**
     * A capacity of 9 is enough because a cell can enter the pattern at most once.
     */
    private final List<PatternCell> pattern = new ArrayList<PatternCell>(9);
    /**
     * Indexed [row][column]; true exactly for the cells in pattern, which makes the duplicate
     * check and the dot drawing direct lookups.
     */
    private final boolean[][] selected = new boolean[3][3];
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean inputEnabled = true;
    private boolean patternInProgress = false;
    /**
     * Last finger position, the free end of the line drawn from the last cell; -1 before any
     * touch.
     */
    private float inProgressX = -1;
    private float inProgressY = -1;
    private PatternListener patternListener;
    private OnPatternListener onPatternListener;

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        setClickable(true);
    }

    public void setOnPatternListener(PatternListener listener) {
        this.patternListener = listener;
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.onPatternListener = listener;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    /**
     * Also runs on every ACTION_DOWN, so in each gesture listeners receive onPatternCleared before
     * onPatternStart.
     */
    public void clearPattern() {
        pattern.clear();
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                selected[i][j] = false;
            }
        }
        // Back to Correct, so the red of a wrong attempt goes away.
        displayMode = DisplayMode.Correct;
        patternInProgress = false;
        invalidate();
        if (patternListener != null) {
            patternListener.onPatternCleared();
        }
        if (onPatternListener != null) {
            onPatternListener.onPatternCleared();
        }
    }

    public void enableInput() {
        inputEnabled = true;
    }

    /**
     * While input is disabled, onTouchEvent returns false for every event and the shown pattern
     * stays as it is.
     */
    public void disableInput() {
        inputEnabled = false;
    }

    /**
     * "0124" for the cells (0,0), (0,1), (0,2), (1,1). A null pattern gives "".
     */
    public static String patternToString(List<PatternCell> pattern) {
        if (pattern == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(pattern.size());
        for (PatternCell cell : pattern) {
            // '0' plus the index gives one character from '0' to '8', so n cells become n
            // characters.
            sb.append((char) ('0' + cell.getIndex()));
        }
        return sb.toString();
    }

    /**
     * Reverse of patternToString; characters that are not 0-8 are skipped.
     */
    public static List<PatternCell> stringToPattern(String string) {
        List<PatternCell> result = new ArrayList<PatternCell>();
        if (string == null) {
            return result;
        }
        for (int i = 0; i < string.length(); i++) {
            // e.g. '7' gives 7, which is row 2, column 1; other characters fall outside 0-8 and
            // are skipped. Repeated digits are kept.
            int index = string.charAt(i) - '0';
            if (index >= 0 && index < 9) {
                result.add(PatternCell.of(index / 3, index % 3));
            }
        }
        return result;
    }

    public static List<PatternCell> parsePattern(String string) {
        return stringToPattern(string);
    }

    private float cellWidth() {
        // E.g. 300px wide with 15px padding on each side gives 90px cells.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        // With 90px cells and 15px left padding, column 1 is centred at 15 + 90 + 45 = 150.
        return getPaddingLeft() + column * cellWidth() + cellWidth() / 2f;
    }

    private float centerY(int row) {
        return getPaddingTop() + row * cellHeight() + cellHeight() / 2f;
    }

    /**
     * The cell whose dot the point hits, or null. A hit is within a third of the cell around its
     * centre.
     */
    private PatternCell hitCell(float x, float y) {
        float w = cellWidth();
        float h = cellHeight();
        // Before layout the size is 0, so no point hits a cell.
        if (w <= 0 || h <= 0) {
            return null;
        }
        // The int cast truncates toward zero, so a point just inside the left padding maps to
        // column 0; the radius test below then rejects it.
        int column = (int) ((x - getPaddingLeft()) / w);
        int row = (int) ((y - getPaddingTop()) / h);
        if (column < 0 || column > 2 || row < 0 || row > 2) {
            return null;
        }
        // With 90px cells the radius is 30, so the point (160,150) hits cell (1,1): dx = 10, dy =
        // 0.
        float radius = Math.min(w, h) / 3f;
        float dx = x - centerX(column);
        float dy = y - centerY(row);
        if (dx * dx + dy * dy > radius * radius) {
            return null;
        }
        return PatternCell.of(row, column);
    }

    private void addCell(PatternCell cell) {
        if (!pattern.isEmpty()) {
            // A straight move over an unused dot (e.g. 0 to 2 over 1) takes that dot too.
            PatternCell last = pattern.get(pattern.size() - 1);
            int dRow = cell.getRow() - last.getRow();
            int dColumn = cell.getColumn() - last.getColumn();
            // Passes only when neither difference is 1, i.e. moves of two rows, two columns or
            // both. E.g. from (0,0) to (2,2) the middle is (1,1); a move from (0,0) to (2,1) has a
            // column difference of 1 and adds no middle.
            if (Math.abs(dRow) != 1 && Math.abs(dColumn) != 1) {
                PatternCell middle = PatternCell.of(last.getRow() + dRow / 2, last.getColumn() + dColumn / 2);
                if (!selected[middle.getRow()][middle.getColumn()]) {
                    selected[middle.getRow()][middle.getColumn()] = true;
                    pattern.add(middle);
                    // Listeners see the middle cell as its own progress event, before the target
                    // cell.
                    notifyCellAdded();
                }
            }
        }
        selected[cell.getRow()][cell.getColumn()] = true;
        pattern.add(cell);
        notifyCellAdded();
    }

    private void notifyCellAdded() {
        if (patternListener != null) {
            // Each listener gets a copy, so a list it keeps does not change as the gesture goes
            // on.
            patternListener.onPatternProgress(new ArrayList<PatternCell>(pattern));
        }
        if (onPatternListener != null) {
            onPatternListener.onPatternCellAdded(new ArrayList<PatternCell>(pattern));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        final float x = event.getX();
        final float y = event.getY();
        PatternCell cell;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // clearPattern also sets patternInProgress to false, so the flag is raised only
                // after it.
                clearPattern();
                patternInProgress = true;
                if (patternListener != null) {
                    patternListener.onPatternStart();
                }
                if (onPatternListener != null) {
                    onPatternListener.onPatternStart();
                }
                // A touch that starts between dots begins with an empty pattern; the first dot
                // reached while moving is added.
                cell = hitCell(x, y);
                if (cell != null) {
                    addCell(cell);
                }
                inProgressX = x;
                inProgressY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!patternInProgress) {
                    return true;
                }
                cell = hitCell(x, y);
                // The selected check keeps a cell from being added twice; passing over a used dot
                // does nothing.
                if (cell != null && !selected[cell.getRow()][cell.getColumn()]) {
                    addCell(cell);
                }
                inProgressX = x;
                inProgressY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (patternInProgress) {
                    patternInProgress = false;
                    invalidate();
                    // A gesture that touched no dot ends without callbacks. A PatternListener gets
                    // onPatternDetected and then onPatternComplete, each with its own copy.
                    if (!pattern.isEmpty()) {
                        if (patternListener != null) {
                            patternListener.onPatternDetected(new ArrayList<PatternCell>(pattern));
                            patternListener.onPatternComplete(new ArrayList<PatternCell>(pattern));
                        }
                        if (onPatternListener != null) {
                            onPatternListener.onPatternComplete(new ArrayList<PatternCell>(pattern));
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture clears the pattern and notifies the listeners with
                // onPatternCleared.
                if (patternInProgress) {
                    clearPattern();
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The view is squared to the smaller side, e.g. 1080x600 becomes 600x600; if one side is
        // 0, the larger side is used.
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        if (size == 0) {
            size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int activeColor = displayMode == DisplayMode.Wrong ? Color.rgb(0xE0, 0x4B, 0x4B) : Color.rgb(0x2D, 0x7F, 0xD8);
        // Selected dots get one sixth of the smaller cell side and the other dots half of that;
        // the line is half a radius wide. With 90px cells that is 15px, 7.5px and 7.5px.
        final float radius = Math.min(cellWidth(), cellHeight()) / 6f;
        pathPaint.setColor(activeColor);
        pathPaint.setStrokeWidth(radius / 2f);
        // Lines join consecutive cells and are drawn before the dots, so the dots sit on top.
        for (int i = 1; i < pattern.size(); i++) {
            PatternCell a = pattern.get(i - 1);
            PatternCell b = pattern.get(i);
            canvas.drawLine(centerX(a.getColumn()), centerY(a.getRow()), centerX(b.getColumn()), centerY(b.getRow()), pathPaint);
        }
        // The line from the last cell to the finger is drawn only while the finger is down.
        if (patternInProgress && !pattern.isEmpty()) {
            PatternCell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.getColumn()), centerY(last.getRow()), inProgressX, inProgressY, pathPaint);
        }
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                dotPaint.setColor(selected[i][j] ? activeColor : Color.rgb(0xBB, 0xBB, 0xBB));
                canvas.drawCircle(centerX(j), centerY(i), selected[i][j] ? radius : radius / 2f, dotPaint);
            }
        }
    }
}
