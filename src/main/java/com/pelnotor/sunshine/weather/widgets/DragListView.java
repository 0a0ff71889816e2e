/*
 * A drag starts only from a press that canDrag accepts: onInterceptTouchEvent then takes the
 * gesture, the row is drawn into a bitmap, and onTouchEvent moves that bitmap with the finger and
 * calls canExchange each time the finger is over a new row. mDragBitmap doubles as the drag flag,
 * and clearing it on up or cancel ends the drag and hands touches back to ListView.
 */
package com.pelnotor.sunshine.weather.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 可拖动排序的列表：在 canDrag 允许的位置按下后拖动该行，手指经过其他行时由 canExchange 移动数据。
 * 拖动时在手指处画出该行的图像。
 */
public class DragListView extends ListView {

    private SimpleAnimationDragItemListener mDragItemListener;
    private Bitmap mDragBitmap;
    /**
     * List position, headers included, of the row where the dragged data now sits.
     */
    private int mDragPosition;
    /**
     * Distance from the row's top to the finger at the press, kept so the image does not jump to
     * the finger.
     */
    private int mDragOffsetY;
    /**
     * Top edge, in list coordinates, at which dispatchDraw draws the image.
     */
    private int mDragTop;

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragItemListener(SimpleAnimationDragItemListener listener) {
        mDragItemListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true on down sends the rest of the gesture to this view's onTouchEvent instead
        // of to the children.
        return (ev.getActionMasked() == MotionEvent.ACTION_DOWN && startDrag(ev)) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragBitmap == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int y = (int) ev.getY();
                // Example: pressed 20 px below a row's top, with the finger now at y=300, the
                // image is drawn from 280.
                mDragTop = y - mDragOffsetY;
                int to = pointToPosition((int) ev.getX(), y);
                int headers = getHeaderViewsCount();
                // Positions passed on are adapter-data indexes, without the header rows.
                if (to >= headers && to < getCount() - getFooterViewsCount() && to != mDragPosition
                        && mDragItemListener.canExchange(mDragPosition - headers, to - headers)) {
                    // The drag position follows only when the listener accepts the move, so a
                    // refused move is tried again on the next MOVE.
                    mDragPosition = to;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // There is no drop step: the data has already moved during the drag, so ending
                // only removes the image.
                mDragBitmap = null;
                break;
        }
        // Redraws on every event so the image follows the finger.
        invalidate();
        return true;
    }

    private boolean startDrag(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        int position = pointToPosition(x, y);
        // INVALID_POSITION is -1, which is below any header count, so a press outside every row is
        // rejected too.
        if (mDragItemListener == null || position < getHeaderViewsCount()
                || position >= getCount() - getFooterViewsCount()) {
            return false;
        }
        // Only visible rows exist as children, hence the child index is the list position minus
        // the first visible one.
        View itemView = getChildAt(position - getFirstVisiblePosition());
        if (!mDragItemListener.canDrag(itemView, x, y)) {
            return false;
        }
        mDragItemListener.beforeDrawingCache(itemView);
        // A bitmap the size of the row at ARGB_8888, which the row paints into just below.
        Bitmap bmp = Bitmap.createBitmap(itemView.getWidth(), itemView.getHeight(), Bitmap.Config.ARGB_8888);
        itemView.draw(new Canvas(bmp));
        mDragBitmap = mDragItemListener.afterDrawingCache(itemView, bmp);
        mDragPosition = position;
        mDragOffsetY = y - itemView.getTop();
        mDragTop = itemView.getTop();
        invalidate();
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mDragBitmap != null) {
            // Drawn after the children so it stays above them, at x 0.
            canvas.drawBitmap(mDragBitmap, 0, mDragTop, null);
        }
    }

    /**
     * 拖动监听：canDrag 决定按下的位置能否拖动（列表坐标），canExchange 把数据从 from 移到 to，
     * 两个 DrawingCache 方法包住画拖动图像的过程，afterDrawingCache 返回要画的图像。
     */
    public interface SimpleAnimationDragItemListener {
        boolean canExchange(int from, int to);

        boolean canDrag(View itemView, int x, int y);

        void beforeDrawingCache(View itemView);

        Bitmap afterDrawingCache(View itemView, Bitmap bmp);
    }
}
