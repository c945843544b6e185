/*
 * Keeps the five tab fragments of a host activity and switches which one is visible in the
 * container R.id.fg_main. iniAllFragment must run before any ini*Fragment call, because those
 * methods use the fragment fields without null checks. Each ini*Fragment method adds its fragment
 * on first use, or only shows it if already added, and then hides the other four in a second
 * transaction. The refresh methods call a fragment's refresh only once that fragment exists.
 * unRegister clears the activity reference, so no ini*Fragment call may follow it.
 */
package com.norsavel.chilema.chilema.main;

import com.norsavel.chilema.R;
import com.norsavel.chilema.chilema.mine.MineFragment;
import com.norsavel.chilema.common.base.BaseActivity;

public class HomeActivityPresenter extends BasePresenter{

	/**
	 * Activity whose support fragment manager runs every transaction here; null after unRegister.
	 */
	private BaseActivity rootActivity;

	public HomeActivityPresenter(BaseActivity rootActivity) {
		this.rootActivity = rootActivity;
	}
	public void unRegister() {
		rootActivity = null;
	}


	private HomeFragment homeFragment;
	private ClassifyFragment classifyFragment;
	private PointMallFragment pointMallFragment;
	private ShoppingCartFragment shoppingCartFragment;
	private MineFragment mineFragment;

	/**
	 * All five fragments are created together, guarded only by homeFragment, so a repeated call
	 * keeps the existing instances and the other four are non-null whenever homeFragment is.
	 */
	public void iniAllFragment(){
		if(homeFragment == null){
			homeFragment = new HomeFragment();
			classifyFragment = new ClassifyFragment();
			pointMallFragment = new PointMallFragment();
			shoppingCartFragment = new ShoppingCartFragment();
			mineFragment = new MineFragment();
		}
	}

	public void refreshFirstFragment() {
		if(homeFragment != null){
		}
	}
	/**
	 * Before iniAllFragment the fields are still null, so each refresh method does nothing.
	 */
	public void refreshSecondFragment() {
		if(classifyFragment != null){
			classifyFragment.refresh();
		}
	}
	public void refreshThirdFragment() {
		if(pointMallFragment != null){
		}
	}
	public void refreshFourFragment() {
		if(shoppingCartFragment != null){
			shoppingCartFragment.refresh();
		}
	}
	public void refreshFiveFragment() {
		if(mineFragment != null){
			mineFragment.refresh();
		}
	}

	/**
	 * isAdded decides between add-and-show on the first visit and show-only afterwards; adding
	 * twice to the same container would be rejected by the fragment manager.
	 */
	public void iniFirstFragment() {
		if(!homeFragment.isAdded()){
			rootActivity.getSupportFragmentManager().beginTransaction()
					.add(R.id.fg_main, homeFragment)
					.show(homeFragment).commit();
		}else{
			rootActivity.getSupportFragmentManager().beginTransaction()
					.show(homeFragment).commitAllowingStateLoss();
		}
		// Hiding runs as a separate transaction after the show; the hidden fragments stay in the
		// manager. For example, going from tab two to tab one shows home and hides classify, while
		// the other three, already hidden, stay hidden.
		rootActivity.getSupportFragmentManager().beginTransaction()
				.hide(classifyFragment)
				.hide(shoppingCartFragment)
				.hide(pointMallFragment)
				.hide(mineFragment)
				.commitAllowingStateLoss();
	}
	public void iniSecondFragment() {
		if(!classifyFragment.isAdded()){
			rootActivity.getSupportFragmentManager().beginTransaction()
					.add(R.id.fg_main, classifyFragment)
					.show(classifyFragment).commit();
		}else{
			rootActivity.getSupportFragmentManager().beginTransaction()
					.show(classifyFragment).commit();
		}
		rootActivity.getSupportFragmentManager().beginTransaction()
				.hide(homeFragment)
				.hide(pointMallFragment)
				.hide(shoppingCartFragment)
				.hide(mineFragment)
				.commit();
	}
	public void iniThirdFragment() {
		if(!pointMallFragment.isAdded()){
			rootActivity.getSupportFragmentManager().beginTransaction()
					.add(R.id.fg_main, pointMallFragment)
					.show(pointMallFragment).commit();
		}else{
			rootActivity.getSupportFragmentManager().beginTransaction()
					.show(pointMallFragment).commit();
		}
		rootActivity.getSupportFragmentManager().beginTransaction()
				.hide(homeFragment)
				.hide(classifyFragment)
				.hide(shoppingCartFragment)
				.hide(mineFragment)
				.commit();
	}
	public void iniFourFragment() {
		if(!shoppingCartFragment.isAdded()){
			rootActivity.getSupportFragmentManager().beginTransaction()
					.add(R.id.fg_main, shoppingCartFragment)
					.show(shoppingCartFragment).commit();
		}else{
			rootActivity.getSupportFragmentManager().beginTransaction()
					.show(shoppingCartFragment).commit();
		}
		rootActivity.getSupportFragmentManager().beginTransaction()
				.hide(homeFragment)
				.hide(classifyFragment)
				.hide(pointMallFragment)
				.hide(mineFragment)
				.commit();
	}
	public void iniFiveFragment() {
		if(!mineFragment.isAdded()){
			rootActivity.getSupportFragmentManager().beginTransaction()
					.add(R.id.fg_main, mineFragment)
					.show(mineFragment).commit();
		}else{
			rootActivity.getSupportFragmentManager().beginTransaction()
					.show(mineFragment).commit();
		}
		rootActivity.getSupportFragmentManager().beginTransaction()
				.hide(homeFragment)
				.hide(classifyFragment)
				.hide(pointMallFragment)
				.hide(shoppingCartFragment)
				.commit();
	}
}
