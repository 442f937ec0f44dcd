/*
 * Draws a Movie decoded from a raw resource, looping it by elapsed uptime and stretching it to the
 * view's size. Each onDraw requests the next one, so playback continues for as long as the view is
 * drawn.
 */
package com.taptap.sdk.moment.legacy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.view.View;

/**
 * Plays a GIF resource in a loop, scaled to the view's size.
 */
public class TTMGifView extends View {
    private Movie movie;
    private long start;

    public TTMGifView(Context context) {
        super(context);
    }

    public void setMovieResource(int id) {
        movie = Movie.decodeStream(getResources().openRawResource(id));
        // The start time marks frame zero, so setting a new resource restarts the loop.
        start = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (movie == null || movie.width() == 0 || movie.height() == 0) {
            return;
        }
        // Taking the max with 1 avoids a modulo by zero when duration is 0; the time then stays at
        // 0 and only the first frame shows. For example, 2500 ms elapsed with a 1000 ms duration
        // gives frame time 500.
        int duration = Math.max(movie.duration(), 1);
        movie.setTime((int) ((SystemClock.uptimeMillis() - start) % duration));
        canvas.save();
        // The two axes are scaled separately, so the aspect ratio is not kept. A 100x50 movie in a
        // 200x200 view scales by 2 and 4.
        canvas.scale((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        movie.draw(canvas, 0, 0);
        canvas.restore();
        // Invalidating from inside onDraw schedules the next frame.
        invalidate();
    }
}
