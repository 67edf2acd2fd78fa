package app.onboarding;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Page for onboarding pages.
 */
public class OnboardingPageFragment extends Fragment {

	public int backgroundColor;
	public int textResource;
	public int imageResource;
	public int textColor;
	public int titleColor;
	public int screenTitle;

	/**
	 * Creates fragment from parameters
	 * 
	 * @param screenTitle title string resource identifier
	 * @param backgroundColor background color
	 * @param textResource character text resource identifier
	 * @param imageResource image resource identifier
	 * @param textColor text color
	 * @param titleColor title color 
	 * @return the new page fragment
	 */
	public static OnboardingPageFragment newInstance(int screenTitle, int backgroundColor,
			int textResource, int imageResource, int textColor, int titleColor) {

		Bundle b = new Bundle();
		// Each key here must match the one read back in onCreate, or that value arrives as the bundle
		// default.
		b.putInt("colorForBackground", backgroundColor);
		b.putInt("textResource", textResource);
		b.putInt("imageResource", imageResource);
		b.putInt("screenTitle", screenTitle);
		b.putInt("colorForTitle", titleColor);
		b.putInt("colorForText", textColor);

		OnboardingPageFragment f = new OnboardingPageFragment();
		f.setArguments(b);

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the root element's layout parameters are not resolved
		// against the container.
		View v = inflater.inflate(getLayoutResource(), null);

		ImageView imageView = (ImageView) v.findViewById(app.resources2.ViewIds.imageView);
		TextView text = (TextView) v.findViewById(app.resources2.ViewIds.text);
		TextView textTitle = (TextView) v.findViewById(app.resources2.ViewIds.textTitle);

		// A value of -1 leaves the layout's own text or color; the text and title views are
		// optional in the layout.
		if (text != null) {
			if(textResource != -1)
				text.setText(textResource);
			text.setTextColor(textColor);
			if (backgroundColor != -1)
				text.setBackgroundColor(backgroundColor);
		}

		if (imageView != null) {
			if(imageResource != -1)
				imageView.setImageResource(imageResource);
		}

		// When a color is given it applies to the root and the image view as well as the text
		// views.
		if (backgroundColor != -1) {
			v.setBackgroundColor(backgroundColor);
			imageView.setBackgroundColor(backgroundColor);
		}

		if(textTitle != null) {
			if(screenTitle != -1)
				textTitle.setText(screenTitle);
			textTitle.setTextColor(titleColor);
			if(backgroundColor != -1)
				textTitle.setBackgroundColor(backgroundColor);
		}

		return v;
	}

	/**
	 * @return root layout resource
	 */
	public int getLayoutResource() {
		return app.resources2.LayoutIds.partial_onboarding_prototype;
	}

	/**
	 * Reads the page parameters from the fragment arguments.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseBundle b = getArguments();
		// Missing keys read as 0, not -1, so the -1 skips in onCreateView apply only when -1 was
		// passed in.
		backgroundColor = b.getInt("colorForBackground");
		textResource = b.getInt("textResource");
		imageResource = b.getInt("imageResource");
		screenTitle = b.getInt("screenTitle");
		textColor = b.getInt("colorForText");
		titleColor = b.getInt("colorForTitle");
	}

}
