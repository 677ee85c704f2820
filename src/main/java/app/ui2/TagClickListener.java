/*
 * Handles clicks on an EpgDayFragment's header controls, with the type choosing the control. The
 * controls reset to the default factory, step the selected tag backward or forward, open a date
 * picker, or open a tag chooser. The tag steps change the fragment's tag index and then rebuild
 * its list.
 */
package app.ui2;

import android.os.Bundle;
import android.view.View;

import java.util.Collection;

import app.radio.TagListProvider;
import jp.gr.java_conf.dbit.radioprogramguide2.DefaultEpgFactory;
import jp.gr.java_conf.dbit.radioprogramguide2.EpgDayFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.EpgListFragment;
import kotlin.jvm.internal.Intrinsics;

public final class TagClickListener implements View.OnClickListener {
    public final int type;
    public final EpgDayFragment fragment;

    public TagClickListener(EpgDayFragment epgDayFragment, int type) {
        this.type = type;
        this.fragment = epgDayFragment;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        EpgDayFragment epgDayFragment = this.fragment;
        switch (type) {
            case 0:
                Intrinsics.checkNotNullParameter(epgDayFragment, "this$0");
                EpgListFragment.Companion.getClass();
                epgDayFragment.setFactory(DefaultEpgFactory.newInstance());
                return;
            case 1:
                Intrinsics.checkNotNullParameter(epgDayFragment, "this$0");
                int size = epgDayFragment.getTagGroup().tags.size();
                // Adding size before subtracting 1 keeps the value non-negative, so the modulo
                // wraps around. With 4 tags, index 0 becomes (0 + 4 - 1) % 4 = 3. An empty tag
                // list makes the modulo divide by zero.
                epgDayFragment.setTagIndex((epgDayFragment.getTagIndex() + size) - 1);
                epgDayFragment.setTagIndex(epgDayFragment.getTagIndex() % size);
                epgDayFragment.setupRecyclerView();
                return;
            case 2:
                Intrinsics.checkNotNullParameter(epgDayFragment, "this$0");
                int size2 = epgDayFragment.getTagGroup().tags.size();
                // The forward step wraps the same way: with 4 tags, index 3 becomes (3 + 4 + 1) %
                // 4 = 0.
                epgDayFragment.setTagIndex((epgDayFragment.getTagIndex() + size2) + 1);
                epgDayFragment.setTagIndex(epgDayFragment.getTagIndex() % size2);
                epgDayFragment.setupRecyclerView();
                return;
            case 3:
                Intrinsics.checkNotNullParameter(epgDayFragment, "this$0");
                DateFragmentFactory baseFragmentFactory = DateSelectDialog.Companion;
                // The target time is passed as its toString() text, together with the premium
                // time-free flag.
                String time = epgDayFragment.getTargetTime().toString();
                Intrinsics.checkNotNullExpressionValue(time, "toString(...)");
                RadikoLoginTask.Companion.getClass();
                epgDayFragment.navigateToChildFragment(DateFragmentFactory.newInstance(baseFragmentFactory, time, false, PremiumUtils.isPremiumTimeFree(), 2), null);
                return;
            default:
                Intrinsics.checkNotNullParameter(epgDayFragment, "this$0");
                // With zero or one tag there is nothing to choose between, so the click is
                // ignored.
                if (epgDayFragment.getTagGroup().tags.size() <= 1) {
                    return;
                }
                TagListProvider.Companion.getClass();
                Collection collection = epgDayFragment.getTagGroup().tags;
                Intrinsics.checkNotNullExpressionValue(collection, "tags");
                // The tags are copied into a String array for the chooser's tag_list argument.
                String[] strArr = (String[]) collection.toArray(new String[0]);
                Intrinsics.checkNotNullParameter(strArr, "tagArray");
                TagListProvider tagListProvider = new TagListProvider();
                Bundle bundle2 = new Bundle();
                bundle2.putStringArray("tag_list", strArr);
                tagListProvider.setArguments(bundle2);
                epgDayFragment.navigateToChildFragment(tagListProvider, null);
                return;
        }
    }
}
