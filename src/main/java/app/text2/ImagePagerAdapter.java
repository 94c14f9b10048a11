/*
 * Supplies ViewPager pages for onboarding. Each position inflates a layout, fills its title,
 * description and Lottie animation from the OnboardingPage at that index, and adds the view to the
 * container. The view itself is returned as the page key, so isViewFromObject compares by identity
 * and destroyItem removes that same view.
 */
package app.text2;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.fennotro.R;

import java.util.ArrayList;

public final class ImagePagerAdapter extends PagerAdapter {

    /**
     * Raw list read by index and cast to OnboardingPage. It and context must be assigned before
     * the pager asks for getCount or a page.
     */
    public ArrayList items;
    public Context context;

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {

        View view = LayoutInflater.from(context).inflate(2131558826, null);
        TextView textViewName = view.findViewById(R.id.textViewName);
        LottieAnimationView imageView = view.findViewById(R.id.lottie_animation);
        TextView textViewAddress = view.findViewById(R.id.textViewAddress);
        RelativeLayout viewPhoto = view.findViewById(R.id.viewPhoto);

        OnboardingPage imageModel = (OnboardingPage) items.get(position);

        textViewName.setText(imageModel.title);
        textViewAddress.setText(imageModel.description);
        imageView.setAnimation(imageModel.animation);
        viewPhoto.setBackgroundColor(Color.WHITE);

        container.addView(view);

        return view;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

}
