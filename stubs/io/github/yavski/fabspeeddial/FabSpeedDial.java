// Stand-in for fab-speed-dial's FabSpeedDial (not served here): a worded button whose click opens
// the items of the menu that app:fabMenu names and hands the chosen one to the MenuListener.
package io.github.yavski.fabspeeddial;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.PopupMenu;

import com.mireria.rani.R;

public class FabSpeedDial extends Button {
    private final int menuRes;
    private MenuListener menuListener;

    public FabSpeedDial(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.FabSpeedDial);
        menuRes = attributes.getResourceId(R.styleable.FabSpeedDial_fabMenu, 0);
        attributes.recycle();
        setOnClickListener(view -> {
            PopupMenu popup = new PopupMenu(context, this);
            popup.inflate(menuRes);
            popup.setOnMenuItemClickListener(item -> menuListener != null && menuListener.onMenuItemSelected(item));
            popup.show();
        });
    }

    public void setMenuListener(MenuListener listener) {
        menuListener = listener;
    }

    public interface MenuListener {
        boolean onMenuItemSelected(MenuItem menuItem);
    }
}
