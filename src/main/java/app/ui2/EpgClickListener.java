/*
 * Click listener for the program table screen of a FragmentEpg, where kind picks the action. Most
 * kinds look up the current FragmentEpgTableChild and then step, move or reset its selected index,
 * or open a child fragment. They do nothing when no table child is found. Kind 1 opens a tag list
 * when an item is selected and a channel list otherwise. Any kind outside 0 to 6 reloads the
 * fragment.
 */
package app.ui2;

import android.os.Bundle;
import android.view.View;

import java.util.Collection;

import app.radio.ChannelListProvider;
import app.radio.TagListProvider;
import app.radio.TagListProviderCompanion;
import jp.gr.java_conf.dbit.radioprogramguide2.FragmentEpg;
import jp.gr.java_conf.dbit.radioprogramguide2.FragmentEpgTableChild;
import kotlin.jvm.internal.Intrinsics;

public final class EpgClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Values 0 to 6 each have their own action, and every other
     * value, negative ones included, falls to the reload.
     */
    public final int kind;
    public final FragmentEpg fragment;

    public EpgClickListener(FragmentEpg fragmentEpg, int associatedKind) {
        this.kind = associatedKind;
        this.fragment = fragmentEpg;
    }

    @Override
    public final void onClick(View v) {
        FragmentEpg fragment = this.fragment;
        switch (this.kind) {
            case 0:
                FragmentEpg.Companion companion = FragmentEpg.Companion;
                // Throws if the stored fragment is null; every branch repeats this check before
                // using it.
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                FragmentEpgTableChild findTableChild = fragment.findTableChild();
                if (findTableChild != null) {
                    int selectedIndex = findTableChild.selectedIndex;
                    // Nothing is chosen when selectedIndex is below 0 or the text at that index is
                    // null. In that case openChildDate is called instead of stepping the index.
                    if ((selectedIndex >= 0 ? (String) findTableChild.textList.get(selectedIndex) : null) == null) {
                        fragment.openChildDate();
                        return;
                    } else if (findTableChild.direction != 0) {
                        findTableChild.changeIndex(1);
                        return;
                    } else {
                        findTableChild.changeIndex(-1);
                        return;
                    }
                } else {
                    return;
                }
            case 1:
                FragmentEpg.Companion companion2 = FragmentEpg.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                FragmentEpgTableChild findTableChild2 = fragment.findTableChild();
                if (findTableChild2 != null) {
                    // A selection opens the tag list, passing the tag group's tags as a String
                    // array under the key tag_list.
                    if (findTableChild2.selectedIndex >= 0) {
                        TagListProviderCompanion companion3 = TagListProvider.Companion;
                        Collection collection = fragment.getTagGroup().tags;
                        Intrinsics.checkNotNullExpressionValue(collection, "tags");
                        // toArray with an empty String array returns a new String array sized to
                        // the collection, which is why the cast to String[] holds.
                        Object[] array = collection.toArray(new String[0]);
                        String[] strArr = (String[]) array;
                        companion3.getClass();
                        Intrinsics.checkNotNullParameter(strArr, "tagArray");
                        TagListProvider tagListProvider = new TagListProvider();
                        Bundle bundle = new Bundle();
                        bundle.putStringArray("tag_list", strArr);
                        tagListProvider.setArguments(bundle);
                        fragment.navigateToChildFragment(tagListProvider, null);
                        return;
                    }
                    // With no selection, the channel list opens with an empty argument bundle
                    // instead.
                    ChannelListProvider.Companion.getClass();
                    ChannelListProvider channelListProvider = new ChannelListProvider();
                    channelListProvider.setArguments(new Bundle());
                    fragment.navigateToChildFragment(channelListProvider, null);
                    return;
                }
                return;
            case 2:
                FragmentEpg.Companion companion4 = FragmentEpg.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                FragmentEpgTableChild findTableChild3 = fragment.findTableChild();
                if (findTableChild3 != null) {
                    // Kinds 2 and 4 both move the index by -1, and kinds 3 and 5 both move it by
                    // 1.
                    findTableChild3.moveIndex(-1);
                    return;
                }
                return;
            case 3:
                FragmentEpg.Companion companion5 = FragmentEpg.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                FragmentEpgTableChild findTableChild4 = fragment.findTableChild();
                if (findTableChild4 != null) {
                    findTableChild4.moveIndex(1);
                    return;
                }
                return;
            case 4:
                FragmentEpg.Companion companion6 = FragmentEpg.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                FragmentEpgTableChild findTableChild5 = fragment.findTableChild();
                if (findTableChild5 != null) {
                    findTableChild5.moveIndex(-1);
                    return;
                }
                return;
            case 5:
                FragmentEpg.Companion companion7 = FragmentEpg.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                FragmentEpgTableChild findTableChild6 = fragment.findTableChild();
                if (findTableChild6 != null) {
                    findTableChild6.moveIndex(1);
                    return;
                }
                return;
            case 6:
                FragmentEpg.Companion companion8 = FragmentEpg.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                FragmentEpgTableChild findTableChild7 = fragment.findTableChild();
                if (findTableChild7 != null) {
                    // Kind 6 puts the table child's index back through resetIndex.
                    findTableChild7.resetIndex();
                    return;
                }
                return;
            default:
                FragmentEpg.Companion companion9 = FragmentEpg.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The reload looks up no table child, so it runs even when findTableChild would
                // return null.
                fragment.reload();
                return;
        }
    }
}
