package ui;

import android.content.Context;

import com.dordeza.navigation.INavigationItem;

import java.util.ArrayList;

import ru.ixviria.main.SettingHelper;

/** Base of the screens Navigation shows: keeps the parameters and hears SH events while attached. */
public class UiScreen extends SettingHelper.BindedFrameLayout implements INavigationItem {
	protected ArrayList<String> params;

	public UiScreen(Context context) {
		super(context);
		setBackgroundColor(0xFFFFFFFF);
	}

	@Override
	public void setParameters(ArrayList<String> params) {
		this.params = params;
	}

	@Override
	public void onEndFirstAnimation() {
	}

	@Override
	public void onEndBackAnimation() {
	}
}
