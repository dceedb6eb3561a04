// Stand-in for ShineButton (not served as a jar): a toggle drawn as a filled coloured disc (checked) or a grey ring.
package com.sackcentury.shinebuttonlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class ShineButton extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;
    private OnClickListener listener;

    public ShineButton(Context context) {
        this(context, null);
    }

    public ShineButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    /** Wires the tap: it toggles the button, then runs the listener given to setOnClickListener. */
    public void init(Activity activity) {
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(!checked);
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        listener = l;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Colours and shape are fixed here: the library's XML colour and shape attributes are
        // ignored and no shine animation plays.
        paint.setColor(checked ? Color.rgb(255, 64, 129) : Color.LTGRAY);
        paint.setStyle(checked ? Paint.Style.FILL : Paint.Style.STROKE);
        float r = (Math.min(getWidth(), getHeight()) - paint.getStrokeWidth()) / 2;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
    }
}
