/*
 * Keeps the app's screens as fragments in one container, R.id.id_content, through a single shared
 * instance that getInstance rebinds to whatever FragmentManager the caller passes. Screens are
 * named by layout resource ids. createFragment builds the matching fragment, and addFragment
 * either clears every BaseFragment first (root layer) or hides the current top before adding the
 * new one. Each BaseFragment carries a frag id, a back id naming the frag id it was opened from,
 * and a tab id; switchTo and matchesId use these to reshow an existing screen before building a
 * new one. The pop, restore and clearing methods read getFragments and treat its last entry as the
 * top.
 */
package com.pelnemex.sdk.fragment.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.util.SparseArray;

import com.pelnemex.sdk.R;
import com.pelnemex.sdk.fragment.home.AcculOnlineFragment;
import com.pelnemex.sdk.fragment.home.AcculRechargeFragment;
import com.pelnemex.sdk.fragment.home.ContributionDetailFragment;
import com.pelnemex.sdk.fragment.home.ContributionGainFragment;
import com.pelnemex.sdk.fragment.home.CurrencyDetailFragment;
import com.pelnemex.sdk.fragment.home.CurrencyGainComfirmFragment;
import com.pelnemex.sdk.fragment.home.CurrencyGainFailFragment;
import com.pelnemex.sdk.fragment.home.CurrencyGainFragment;
import com.pelnemex.sdk.fragment.home.CurrencyGainPassFragment;
import com.pelnemex.sdk.fragment.home.CurrencyGainSuccFragment;
import com.pelnemex.sdk.fragment.home.DailyOnlineFragment;
import com.pelnemex.sdk.fragment.home.DailyRechargeFragment;
import com.pelnemex.sdk.fragment.home.HomeAboutFragment;
import com.pelnemex.sdk.fragment.home.HomeMainFragment;
import com.pelnemex.sdk.fragment.home.LevelDescriptionFragment;
import com.pelnemex.sdk.fragment.home.TradeDetailFragment;
import com.pelnemex.sdk.fragment.home.TradePasswordChangeFragment;
import com.pelnemex.sdk.fragment.home.TradePasswordFragment;
import com.pelnemex.sdk.fragment.option.NoNetworkFragment;
import com.pelnemex.sdk.fragment.option.OptionAboutFragment;
import com.pelnemex.sdk.fragment.option.OptionMainFragment;
import com.pelnemex.sdk.fragment.option.OptionNameFragment;
import com.pelnemex.sdk.fragment.option.OptionSecurityFragment;
import com.pelnemex.sdk.fragment.option.OptionUnbindFragment;
import com.pelnemex.sdk.fragment.query.QueryByWalletAddressFragment;
import com.pelnemex.sdk.fragment.query.QueryMainFragment;
import com.pelnemex.sdk.fragment.query.QuerySubFragment;
import com.pelnemex.sdk.fragment.wallet.WalletBackupFragment;
import com.pelnemex.sdk.fragment.wallet.WalletBackupTipFragment;
import com.pelnemex.sdk.fragment.wallet.WalletChangeNameFragment;
import com.pelnemex.sdk.fragment.wallet.WalletCreateFailFragment;
import com.pelnemex.sdk.fragment.wallet.WalletCreateFragment;
import com.pelnemex.sdk.fragment.wallet.WalletCreatePassFragment;
import com.pelnemex.sdk.fragment.wallet.WalletCreateSuccFragment;
import com.pelnemex.sdk.fragment.wallet.WalletDetailFragment;
import com.pelnemex.sdk.fragment.wallet.WalletDetailItemFragment;
import com.pelnemex.sdk.fragment.wallet.WalletDetailUpdateFragment;
import com.pelnemex.sdk.fragment.wallet.WalletImportFailFragment;
import com.pelnemex.sdk.fragment.wallet.WalletImportFragment;
import com.pelnemex.sdk.fragment.wallet.WalletImportSuccFragment;
import com.pelnemex.sdk.fragment.wallet.WalletMainFragment;
import com.pelnemex.sdk.fragment.wallet.WalletMainNoFragment;
import com.pelnemex.sdk.fragment.wallet.WalletTransferConfirmFragment;
import com.pelnemex.sdk.fragment.wallet.WalletTransferFailFragment;
import com.pelnemex.sdk.fragment.wallet.WalletTransferFragment;
import com.pelnemex.sdk.fragment.wallet.WalletTransferPassFragment;
import com.pelnemex.sdk.fragment.wallet.WalletTransferSuccFragment;
import com.pelnemex.sdk.fragment.wallet.WalletValidatePassFragment;

import java.util.List;

/**
 * 职责: Activity fragment管理
 */
public final class FragmentNavigator {
    /**
     * The one shared navigator. peekInstance returns it as is, so it is null until getInstance has
     * run once.
     */
    private static FragmentNavigator instance;
    /**
     * Every transaction goes through this manager. getInstance replaces it on each call, so the
     * manager from the latest call is the one used.
     */
    private FragmentManager fragmentManager;
    /**
     * Only stored and read here. setManager resets it to 0 whenever a manager is bound.
     */
    private int currentId;
    /**
     * Maps a flag passed to showFragment as fragMapId to the id that restoreFragment pops back to.
     * It is not cleared when the manager changes, so entries outlive a rebind; for example,
     * fragMapId 1 stores R.layout.fragment_currency_gain.
     */
    private SparseArray<Integer> fragmentIdMap = new SparseArray<>();

    /**
     * Turns a layout id into a flag for showFragment's fragMapId: R.layout.fragment_currency_gain
     * gives 1, and every other id gives 0.
     */
    public static int mapFlag(final int id) {
        return FragmentIdMapper.toFlag(id);
    }

    public static boolean isValidId(final int id) {
        return id > 0;
    }

    private FragmentNavigator(FragmentManager fragmentManager) {
        this.setManager(fragmentManager);
    }

    /**
     * Tag under which addFragment adds a fragment, built from its frag id; frag id 42 gives the
     * tag f_42.
     */
    private static String tagOf(int id) {
        return "f_" + id;
    }

    /**
     * Creates the instance on the first call. Later calls keep it and only swap in the new
     * manager, which also resets currentId to 0.
     */
    public static FragmentNavigator getInstance(FragmentManager fragmentManager) {
        if (instance == null) {
            instance = new FragmentNavigator(fragmentManager);
        } else {
            instance.setManager(fragmentManager);
        }
        return instance;
    }

    public static FragmentNavigator peekInstance() {
        return instance;
    }

    private void setManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        this.currentId = 0;
    }

    public int getCurrentId() {
        return this.currentId;
    }

    public void setCurrentId(int id) {
        this.currentId = id;
    }

    /**
     * Builds the screen for the layout id and adds it as a root layer, so every BaseFragment
     * already present is removed first. An id that createFragment does not know adds nothing and
     * removes nothing.
     */
    public void showFragmentById(final int id) {
        addFragment(createFragment(id), true);
    }

    /**
     * Shows a screen for a tab in three steps and returns the frag id of what ends up shown.
     * First, scanning from the top down, the first BaseFragment whose tab id equals tabFragId,
     * found directly or through its back chain, is shown alone. Next, the topmost BaseFragment
     * with frag id id and a non-zero tab id is shown alone. Otherwise every visible BaseFragment
     * is hidden, a new fragment for id is opened with tabFragId, and id is returned. A tabFragId
     * of 0 never matches in the first step.
     */
    public int switchTo(int id, final int tabFragId) {
        final List<Fragment> fragmentList = fragmentManager.getFragments();
        int i, size = fragmentList.size();
        if (size != 0) {
            BaseFragment fragment;
            for (i = size - 1; i >= 0; --i) {
                if (isBaseFragment(fragmentList.get(i))) {
                    if (matchesId(fragmentList.get(i), tabFragId)) {
                        // A failed showExclusive does not return; the search goes on to lower
                        // entries.
                        if (showExclusive(fragmentList.get(i), fragmentList)) {
                            return ((BaseFragment) fragmentList.get(i)).getFragId();
                        }
                    }
                }
            }
            for (i = size - 1; i >= 0; --i) {
                if (isBaseFragment(fragmentList.get(i))) {
                    if (hasId(fragmentList.get(i), id)) {
                        // Only fragments already bound to a tab are reused; a matching frag id
                        // with tab id 0 is passed over.
                        if ((fragment = (BaseFragment) fragmentList.get(i)).getTabId() != 0) {
                            if (showExclusive(fragmentList.get(i), fragmentList)) {
                                return ((BaseFragment) fragmentList.get(i)).getFragId();
                            }
                        }
                    }
                }
            }

            // Errors while hiding are ignored so that the new fragment is still opened.
            try {
                final FragmentTransaction ft = fragmentManager.beginTransaction();
                for (i = size - 1; i >= 0; --i) {
                    if (isBaseFragment(fragmentList.get(i)) && fragmentList.get(i).isVisible()) {
                        ft.hide(fragmentList.get(i));
                    }
                }
                // The commit is skipped when nothing was visible.
                if (!ft.isEmpty()) {
                    ft.commit();
                }
            } catch (RuntimeException e) {
            }
            openFragment(id, 0, tabFragId);
        } else {
            // With no fragments at all there is nothing to reuse or hide.
            openFragment(id, 0, tabFragId);
        }
        return id;
    }

    /**
     * Opens the screen for layout id on top of the screen with frag id backFragId, which is
     * hidden, and records fragMapId so restoreFragment can return to it. An unknown id only logs
     * an error. The map entry is written only after a successful add, and only the first time a
     * given fragMapId is seen. Its value comes from FragmentIdMapper.fromFlag, so fragMapId 1 maps
     * to R.layout.fragment_currency_gain and any other value maps to 0.
     */
    public void showFragment(int id, int fragMapId, int backFragId) {
        BaseFragment fragment = createFragment(id);
        if (fragment == null) {

            Log.e(getClass().getSimpleName(), "showFragment|fragmentId=" + id + ",but get fragment is null");
            return;
        }
        fragment.setBackId(backFragId);
        // With backFragId 0, or no fragment with that frag id, getFragment returns null and
        // nothing is hidden.
        hideFragment(getFragment(backFragId));

        fragment.setTaskId(fragMapId, 0);
        if (addFragment(fragment, false)) {
            if (fragmentIdMap.get(fragMapId) == null) {
                fragmentIdMap.put(fragMapId, FragmentIdMapper.fromFlag(fragMapId));
            }
        }
    }

    /**
     * Adds a new fragment for layout id above the current stack and returns it. id must be one
     * that createFragment knows, because the result is dereferenced straight away. The fragment
     * keeps its own tab id when it has one and otherwise takes tabFragId. Its back id is
     * backFragId, and that screen is hidden when backFragId is non-zero.
     */
    public BaseFragment openFragment(final int id, final int backFragId, final int tabFragId) {
        BaseFragment fragment = createFragment(id);
        fragment.setBackId(backFragId);

        if (fragment.getTabId() == 0) {
            fragment.setTabId(tabFragId);
        }
        if (backFragId != 0) {
            hideFragment(getFragment(backFragId));
        }
        addFragment(fragment, false);
        return fragment;
    }

    /**
     * Drops the topmost fragment that is not a BaseFragment and reshows the next one of that kind.
     * Example with four plain fragments A, B, C, D from bottom to top: D is removed and C is
     * shown, while A and B are not touched.
     */
    public void removeExtras() {
        boolean remove = false, show = false;
        final List<Fragment> fragmentList = fragmentManager.getFragments();
        if (fragmentList.size() > 0) {
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Only entries above index 1 are examined, from the top down, and BaseFragments are
            // skipped, so the first two fragments and all BaseFragments stay. The topmost is removed
            // and the next one beneath it shown; the loop stops once both are queued.
            for (int i = fragmentList.size() - 1; (!remove || !show) && i > 1; --i) {
                if (isBaseFragment(fragmentList.get(i))) {
                    continue;
                }
                if (!remove) {
                    transaction.remove(fragmentList.get(i));
                    remove = true;
                } else if (!show) {
                    transaction.show(fragmentList.get(i));
                    show = true;
                }
            }
            // Nothing is committed when there are at most two entries or only BaseFragments above
            // them.
            if (!transaction.isEmpty()) {
                transaction.commit();
            }
        }
    }

    /**
     * Shows the lowest BaseFragment and removes every BaseFragment above it in the same
     * transaction; other fragments are left as they are. With no BaseFragment the transaction
     * stays empty and is not committed.
     */
    public void showOnlyFirst() {
        final List<Fragment> fragmentList = fragmentManager.getFragments();
        if (fragmentList.size() > 0) {
            Fragment fragment;
            final FragmentTransaction transaction = fragmentManager.beginTransaction();

            boolean show = false;
            for (int i = 0; i < fragmentList.size(); i++) {
                fragment = fragmentList.get(i);
                if (isBaseFragment(fragment)) {
                    if (!show) {
                        transaction.show(fragment);
                        show = true;
                    } else {
                        transaction.remove(fragment);
                    }
                }
            }
            if (!transaction.isEmpty()) {
                transaction.commit();
            }
        }
    }

    /**
     * Looks up the id that showFragment stored for this flag and pops back to it. Returns false
     * for a flag of 0 or less, or for one never recorded. Returns true once popToFragment has run,
     * even when that had to rebuild the screen.
     */
    public boolean restoreFragment(final int fragmentMapId) {
        if (fragmentMapId <= 0) {
            return false;
        }
        final Integer fid = fragmentIdMap.get(fragmentMapId);
        if (fid != null) {
            popToFragment(fid);
            return true;
        }
        return false;
    }

    /**
     * Removes BaseFragments from the top down until it reaches one whose frag id equals
     * fragmentId; that one is shown and kept, along with everything below it. When none matches,
     * every BaseFragment is queued for removal and showFragmentById builds a fresh root screen,
     * treating fragmentId as a layout id. An empty manager goes straight to that fallback.
     */
    public void popToFragment(final int fragmentId) {
        boolean isSuccess = false;
        final List<Fragment> fragmentList = fragmentManager.getFragments();
        if (fragmentList.size() > 0) {
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (int i = fragmentList.size() - 1; i >= 0; --i) {
                if (isBaseFragment(fragmentList.get(i))) {
                    BaseFragment fragment = (BaseFragment) fragmentList.get(i);
                    if (fragment.getFragId() == fragmentId) {
                        transaction.show(fragment);
                        isSuccess = true;
                        break;
                    } else {
                        transaction.remove(fragment);
                    }
                }
            }
            transaction.commit();
        }
        if (!isSuccess) {
            this.showFragmentById(fragmentId);
        }
    }

    /**
     * Replaces the whole stack with a root screen for layout id. It returns the root layout of
     * that id's group from resolveLayoutId, worked out before anything changes. Example:
     * R.layout.fragment_wallet_transfer returns R.layout.fragment_wallet_main. Ids that
     * createFragment builds but no group lists, such as R.layout.fragment_no_network, still get
     * their screen but return -1.
     */
    public int replaceTo(final int id) {
        int fid = resolveLayoutId(id);
        removeAll();
        addFragment(createFragment(id), true);
        return fid;
    }

    /**
     * Calls onShow on the topmost BaseFragment that is not hidden, the one on view, and does nothing
     * when there is none.
     */
    public void refreshTopFragment() {
        final List<Fragment> fragmentList = fragmentManager.getFragments();
        int i, size = fragmentList.size();
        for (i = size - 1; i >= 0; --i) {
            if (isBaseFragment(fragmentList.get(i)) && !fragmentList.get(i).isHidden()) {
                ((BaseFragment) fragmentList.get(i)).onShow();
                return;
            }
        }
    }

    /**
     * Removes every BaseFragment and ignores any RuntimeException from removeAll. Once the
     * manager's state is saved it does nothing.
     */
    public void clearAll() {
        try {
            removeAll();
        } catch (RuntimeException e) {
        }
    }

    /**
     * Removes every BaseFragment in one transaction and returns true. Once the manager's state is
     * saved it does nothing and returns false, since a commit then would throw
     * IllegalStateException. Fragments that are not BaseFragments stay.
     */
    private boolean removeAll() {
        if (!fragmentManager.isStateSaved()) {
            BaseFragment fragment;
            final List<Fragment> fragmentList = fragmentManager.getFragments();
            if (fragmentList.size() > 0) {
                final FragmentTransaction transaction = fragmentManager.beginTransaction();
                for (int i = 0; i < fragmentList.size(); i++) {
                    if (isBaseFragment(fragmentList.get(i))) {
                        fragment = (BaseFragment) fragmentList.get(i);
                        if (fragment != null) {
                            transaction.remove(fragment);
                        }
                    }
                }
                transaction.commit();
            }
            return true;
        }
        return false;
    }

    /**
     * Prepares for adding fragment on top. It hides the current topmost entry, whatever its type,
     * plus any lower BaseFragment whose frag id equals the new fragment's, so an older copy of the
     * same screen is not left visible. Other lower fragments keep their visibility. A
     * RuntimeException from the transaction is printed and swallowed.
     */
    private void hideOthers(BaseFragment fragment) {
        final List<Fragment> fragmentList = fragmentManager.getFragments();
        final int size = fragmentList.size();
        int i;
        if (size > 0) {
            try {
                final FragmentTransaction ft = fragmentManager.beginTransaction()
                        .hide(fragmentList.get(fragmentList.size() - 1));
                // With one entry only the top is hidden; the null check guards the getFragId call
                // below.
                if (size > 1 && fragment != null) {
                    for (i = size - 2; i >= 0; --i) {
                        if (isBaseFragment(fragmentList.get(i))
                                && ((BaseFragment) fragmentList.get(i)).getFragId() == fragment.getFragId()) {
                            ft.hide(fragmentList.get(i));
                        }
                    }
                }
                ft.commit();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds fragment to R.id.id_content under its tagOf tag and returns whether the add was
     * committed; null returns false without touching the stack. A root layer first removes every
     * BaseFragment, and any other layer first hides the current top through hideOthers. Those
     * transactions are committed before the add, so they run ahead of it.
     */
    private boolean addFragment(final BaseFragment fragment, boolean rootLayer) {
        boolean added = false;
        if (fragment != null) {
            if (rootLayer) {
                removeAll();
            } else {
                hideOthers(fragment);
            }
            try {
                // commitAllowingStateLoss lets the add go through even after the state is saved,
                // where a plain commit would throw; the add may then be lost when state is
                // restored.
                fragmentManager.beginTransaction()
                        .add(R.id.id_content,
                                fragment, tagOf(fragment.getFragId()))
                        .commitAllowingStateLoss();
                added = true;
            } catch (Exception e) {
            }
            // setBackVisible gets false for root layers and true for the others, whether or not
            // the add succeeded.
            fragment.setBackVisible(!rootLayer);
        }
        return added;
    }

    /**
     * Shows fragment and hides every other visible BaseFragment in one transaction, so they switch
     * together. Returns true if the commit went through, and false for null or when the
     * transaction threw, for example after the state was saved.
     */
    private boolean showExclusive(final Fragment fragment, final List<Fragment> fragmentList) {
        boolean result = false;
        if (fragment == null) {
            return false;
        }
        try {
            final FragmentTransaction ft = fragmentManager.beginTransaction();
            for (Fragment f : fragmentList) {
                if (isBaseFragment(f)) {
                    if (f != fragment && f.isVisible()) {
                        ft.hide(f);
                    }
                }
            }
            ft.show(fragment);
            ft.commit();
            result = true;
        } catch (RuntimeException e) {
        }
        return result;
    }

    /**
     * Returns the topmost BaseFragment whose frag id equals id, or null; an id of 0 never matches.
     */
    private BaseFragment findById(final int id, final List<Fragment> fragmentList) {
        int i, size = fragmentList.size();
        for (i = size - 1; i >= 0; --i) {
            if (isBaseFragment(fragmentList.get(i))) {
                if (hasId(fragmentList.get(i), id)) {
                    return (BaseFragment) fragmentList.get(i);
                }
            }
        }
        return null;
    }

    /**
     * Tells whether fragment belongs to tab id. A fragment with its own non-zero tab id must equal
     * it, and one with tab id 0 defers, recursively, to its back fragment, found by frag id.
     * Example: a screen with tab 0 and back id 7 matches tab 3 when the topmost fragment with frag
     * id 7 has tab 3. The chain ends in false at a fragment with neither id set, or at a back id
     * no longer in the manager.
     */
    private boolean matchesId(Fragment fragment, int id) {
        boolean result = false;
        if (fragment == null || id == 0) {
            return false;
        }
        BaseFragment baseFragment = (BaseFragment) fragment;
        if (baseFragment.getTabId() != 0) {
            result = baseFragment.getTabId() == id;
        } else if (baseFragment.getBackId() != 0) {
            result = matchesId(findById(baseFragment.getBackId(), fragmentManager.getFragments()), id);
        }
        return result;
    }

    /**
     * The cast is unchecked, so callers test isBaseFragment first.
     */
    private boolean hasId(final Fragment fragment, final int id) {
        return fragment != null && id != 0 && ((BaseFragment) fragment).getFragId() == id;
    }

    /**
     * Looks up by frag id among the fragments now held by the current manager.
     */
    public BaseFragment getFragment(final int id) {
        return findById(id, fragmentManager.getFragments());
    }

    /**
     * Hides fragment only when it is visible; null, an already hidden fragment or a failed commit
     * give false.
     */
    private boolean hideFragment(final Fragment fragment) {
        boolean result = false;
        if (fragment != null && fragment.isVisible()) {
            try {
                fragmentManager.beginTransaction()
                        .hide(fragment)
                        .commit();
                result = true;
            } catch (RuntimeException e) {
            }
        }
        return result;
    }

    /**
     * Builds a fresh fragment for a layout resource id on every call; an id not listed here gives
     * null. A new screen needs a branch here, and one in resolveLayoutId if replaceTo is to report
     * its group.
     */
    private BaseFragment createFragment(final int id) {
        BaseFragment fragment;
        if (id == R.layout.fragment_home_main) {
            fragment = new HomeMainFragment();
        } else if (id == R.layout.fragment_home_about) {
            fragment = new HomeAboutFragment();
        } else if (id == R.layout.fragment_currency_detail) {
            fragment = new CurrencyDetailFragment();
        } else if (id == R.layout.fragment_currency_gain) {
            fragment = new CurrencyGainFragment();
        } else if (id == R.layout.fragment_currency_gain_comfirm) {
            fragment = new CurrencyGainComfirmFragment();
        } else if (id == R.layout.fragment_contribution_detail) {
            fragment = new ContributionDetailFragment();
        } else if (id == R.layout.fragment_contribution_gain) {
            fragment = new ContributionGainFragment();
        } else if (id == R.layout.fragment_currency_gain_pass) {
            fragment = new CurrencyGainPassFragment();
        } else if (id == R.layout.fragment_trade_password) {
            fragment = new TradePasswordFragment();
        } else if (id == R.layout.fragment_trade_password_change) {
            fragment = new TradePasswordChangeFragment();
        } else if (id == R.layout.fragment_trade_detail) {
            fragment = new TradeDetailFragment();
        } else if (id == R.layout.fragment_currency_gain_succ) {
            fragment = new CurrencyGainSuccFragment();
        } else if (id == R.layout.fragment_currency_gain_fail) {
            fragment = new CurrencyGainFailFragment();
        } else if (id == R.layout.fragment_daily_online) {
            fragment = new DailyOnlineFragment();
        } else if (id == R.layout.fragment_accul_online) {
            fragment = new AcculOnlineFragment();
        } else if (id == R.layout.fragment_accul_recharge) {
            fragment = new AcculRechargeFragment();
        } else if (id == R.layout.fragment_level_description) {
            fragment = new LevelDescriptionFragment();
        } else if (id == R.layout.fragment_daily_recharge) {
            fragment = new DailyRechargeFragment();
        } else if (id == R.layout.fragment_no_network) {
            fragment = new NoNetworkFragment();
        } else if (id == R.layout.fragment_wallet_main) {
            fragment = new WalletMainFragment();
        } else if (id == R.layout.fragment_wallet_main_no) {
            fragment = new WalletMainNoFragment();
        } else if (id == R.layout.fragment_wallet_create) {
            fragment = new WalletCreateFragment();
        } else if (id == R.layout.fragment_wallet_create_pass) {
            fragment = new WalletCreatePassFragment();
        } else if (id == R.layout.fragment_wallet_create_succ) {
            fragment = new WalletCreateSuccFragment();
        } else if (id == R.layout.fragment_wallet_create_fail) {
            fragment = new WalletCreateFailFragment();
        } else if (id == R.layout.fragment_wallet_import) {
            fragment = new WalletImportFragment();
        } else if (id == R.layout.fragment_wallet_import_succ) {
            fragment = new WalletImportSuccFragment();
        } else if (id == R.layout.fragment_wallet_import_fail) {
            fragment = new WalletImportFailFragment();
        } else if (id == R.layout.fragment_wallet_backup) {
            fragment = new WalletBackupFragment();
        } else if (id == R.layout.fragment_wallet_transfer) {
            fragment = new WalletTransferFragment();
        } else if (id == R.layout.fragment_wallet_transfer_confirm) {
            fragment = new WalletTransferConfirmFragment();
        } else if (id == R.layout.fragment_wallet_transfer_pass) {
            fragment = new WalletTransferPassFragment();
        } else if (id == R.layout.fragment_wallet_transfer_succ) {
            fragment = new WalletTransferSuccFragment();
        } else if (id == R.layout.fragment_wallet_transfer_fail) {
            fragment = new WalletTransferFailFragment();
        } else if (id == R.layout.fragment_wallet_detail) {
            fragment = new WalletDetailFragment();
        } else if (id == R.layout.fragment_wallet_detail_item) {
            fragment = new WalletDetailItemFragment();
        } else if (id == R.layout.fragment_wallet_validate_pass) {
            fragment = new WalletValidatePassFragment();
        } else if (id == R.layout.fragment_wallet_backup_tip) {
            fragment = new WalletBackupTipFragment();
        } else if (id == R.layout.fragment_wallet_detail_update) {
            fragment = new WalletDetailUpdateFragment();
        } else if (id == R.layout.fragment_wallet_change_name) {
            fragment = new WalletChangeNameFragment();
        } else if (id == R.layout.fragment_query_main) {
            fragment = new QueryMainFragment();
        } else if (id == R.layout.fragment_query_sub) {
            fragment = new QuerySubFragment();
        } else if (id == R.layout.fragment_query_by_address) {
            fragment = new QueryByWalletAddressFragment();
        } else if (id == R.layout.fragment_option_main) {
            fragment = new OptionMainFragment();
        } else if (id == R.layout.fragment_option_name) {
            fragment = new OptionNameFragment();
        } else if (id == R.layout.fragment_option_about) {
            fragment = new OptionAboutFragment();
        } else if (id == R.layout.fragment_option_security) {
            fragment = new OptionSecurityFragment();
        } else if (id == R.layout.fragment_option_unbind) {
            fragment = new OptionUnbindFragment();
        } else {
            fragment = null;
        }
        return fragment;
    }

    /**
     * Maps a layout id to the root layout of its group (home, wallet, query or option), which is
     * the value replaceTo returns; ids in no group give -1.
     */
    private int resolveLayoutId(int id) {
        int layoutId;
        if (id == R.layout.fragment_home_main || id == R.layout.fragment_home_about
                || id == R.layout.fragment_currency_detail || id == R.layout.fragment_currency_gain
                || id == R.layout.fragment_currency_gain_comfirm || id == R.layout.fragment_contribution_detail
                || id == R.layout.fragment_contribution_gain || id == R.layout.fragment_currency_gain_pass
                || id == R.layout.fragment_trade_password || id == R.layout.fragment_trade_password_change
                || id == R.layout.fragment_trade_detail || id == R.layout.fragment_currency_gain_succ
                || id == R.layout.fragment_currency_gain_fail || id == R.layout.fragment_daily_online
                || id == R.layout.fragment_accul_online || id == R.layout.fragment_accul_recharge
                || id == R.layout.fragment_level_description || id == R.layout.fragment_daily_recharge) {
            layoutId = R.layout.fragment_home_main;
        } else if (id == R.layout.fragment_wallet_main || id == R.layout.fragment_wallet_create
                || id == R.layout.fragment_wallet_create_pass || id == R.layout.fragment_wallet_create_succ
                || id == R.layout.fragment_wallet_create_fail || id == R.layout.fragment_wallet_import
                || id == R.layout.fragment_wallet_import_succ || id == R.layout.fragment_wallet_import_fail
                || id == R.layout.fragment_wallet_backup || id == R.layout.fragment_wallet_transfer
                || id == R.layout.fragment_wallet_transfer_confirm || id == R.layout.fragment_wallet_transfer_pass
                || id == R.layout.fragment_wallet_transfer_succ || id == R.layout.fragment_wallet_transfer_fail
                || id == R.layout.fragment_wallet_detail || id == R.layout.fragment_wallet_detail_item
                || id == R.layout.fragment_wallet_validate_pass) {
            layoutId = R.layout.fragment_wallet_main;
        } else if (id == R.layout.fragment_query_main || id == R.layout.fragment_query_sub || id == R.layout.fragment_query_by_address) {
            layoutId = R.layout.fragment_query_main;
        } else if (id == R.layout.fragment_option_main || id == R.layout.fragment_option_name
                || id == R.layout.fragment_option_about || id == R.layout.fragment_option_security
                || id == R.layout.fragment_option_unbind) {
            layoutId = R.layout.fragment_option_main;
        } else {
            layoutId = -1;
        }
        return layoutId;
    }

    /**
     * Null-safe type test, used before the casts to BaseFragment throughout this class.
     */
    private boolean isBaseFragment(Fragment fragment) {
        return fragment != null && BaseFragment.class.isInstance(fragment);
    }

    /**
     * Converts between a layout id and the small flag used as fragMapId. The two methods stay
     * inverse, so a flag from mapFlag leads restoreFragment back to the same layout id. Only
     * R.layout.fragment_currency_gain has a flag, 1; everything else maps to 0.
     */
    private static class FragmentIdMapper {
        public static int toFlag(int id) {
            int result = 0;
            if (id == R.layout.fragment_currency_gain) {
                result = 1;
            }
            return result;
        }

        public static int fromFlag(int flag) {
            int result = 0;
            // Flag 0 and any other unknown flag fall through to 0.
            switch (flag) {
                case 1:
                    result = R.layout.fragment_currency_gain;
                    break;
            }
            return result;
        }
    }
}
