/*
 * Shows an icon chosen by resource name, passing the resource's bytes and its "color" attribute
 * into the IconView drawing path. In one-shot mode, loadIcon applies a resource that is already
 * available at once, or else waits on a single pending lookup. In resource mode, observeIcon
 * applies the first fetched resource and then follows the filtered change stream, so later
 * replacements, removals and model updates reach the view. Both modes record resourceName so that
 * a repeated request for the same name is skipped. Both reach the view through a WeakReference and
 * switch to the UI thread before changing it.
 */
package com.lanrevan.LanrevanUtils.icon;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.Size;

import com.lanrevan.LanrevanUtils.resources.Resource;
import com.lanrevan.LanrevanUtils.resources.ResourceEvent;
import com.lanrevan.LanrevanUtils.resources.ResourceException;
import com.lanrevan.LanrevanUtils.resources.ResourceNotice;

import lib.common.core.util.CommonUtils;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.Observable;

import java.lang.ref.WeakReference;

public class ResourceIconView extends IconView {
	/**
	 * Observer for resource mode; it is disposed before being replaced and in finalize.
	 */
	private DisposableObserver<ResourceNotice> iconSubscription;
	/**
	 * Pending one-shot lookup from loadIcon; it is disposed when a new name is requested, when the
	 * name is null, and in finalize.
	 */
	private DisposableSingleObserver<Resource> resourceSubscription;

	/**
	 * Chooses whether setIcon(String) goes to observeIcon or loadIcon; only initIcon sets it.
	 */
	private boolean resourceMode;
	private Context context;
	/**
	 * Last requested name, compared against new requests so a repeat request returns early.
	 */
	private String resourceName;

	//region static methods
	public static Size getDefaultDrawableSize() {
		return IconView.getDefaultDrawableSize();
	}
	//endregion

	// region Initializers
	public ResourceIconView(Context context) {
		super(context);
		initIcon(context, null, false);
	}

	public static void setDefaultDrawableSize(Size size) {
		IconView.setDefaultDrawableSize(size);
	}

	private void initIcon(Context context, String resourceName, boolean resourceMode) {
		this.context = context;
		if (resourceMode) {
			this.resourceMode = true;
			observeIcon(context, resourceName);
		} else {
			this.resourceMode = false;
			loadIcon(context, resourceName);
		}
	}

	private void disposeResourceSubscription() {
		if (resourceSubscription != null) {
			if (!resourceSubscription.isDisposed())
				resourceSubscription.dispose();
		}
	}

	private synchronized void loadIcon(Context context, final String resourceName) {
		// A null name drops the pending lookup and forgets the tracked name. An empty string does
		// not reach this step.
		if (resourceName == null) {
			disposeResourceSubscription();
			this.resourceName = null;
		}
		if (!CommonUtils.isNotEmpty(resourceName))
			return; //the param is not a valid resource name
		if ((this.resourceName != null) && (this.resourceName.equals(resourceName))) //we are already subscribed to the resource
			return;

		// The earlier lookup is dropped first, so if it finishes late it cannot overwrite the icon
		// for the new name.
		disposeResourceSubscription();
		try {
			// When the resource is already available it is applied straight away on the calling
			// thread, and no subscription is made.
			Resource resource = ResourceProvider.getInstance().getResource(resourceName, Resource.ResourceType.Icon);
			if (resource != null)
				applyResource(resource);
			else {
				//register to the future resource push
				io.reactivex.Single<Resource> iconObservable = ResourceProvider.getInstance().observeResource(resourceName, Resource.ResourceType.Icon);
				// Holds the view weakly, as in observeIcon, so a pending lookup does not keep it
				// alive.
				final WeakReference<ResourceIconView> ref = new WeakReference<>(this);
				DisposableSingleObserver<Resource> resourceSubscription = new DisposableSingleObserver<Resource>() {
					private void applyResourceSafe(Resource resource) {
						ResourceIconView view = ref.get();
						if (view != null)
							view.applyResource(resource);
					}

					@Override
					public void onError(Throwable e) {
						Log.e("NZ.NZResourceIcon", e.getMessage());
						e.printStackTrace();
					}

					@Override
					public void onSuccess(Resource resource) {
						// onSuccess can arrive on any thread, and applyResource changes the view,
						// so the work moves to the UI thread.
						CommonUtils.runOnUiThread(() -> applyResourceSafe(resource));
					}
				};

				iconObservable.subscribe(resourceSubscription);
				this.resourceSubscription = resourceSubscription;
			}
		} catch (ResourceException e) {
			Log.e("NZ.NZResourceIcon", e.getMessage());
			e.printStackTrace();
		}

		// The name is recorded even when the lookup threw, so a later request for the same name
		// returns early.
		this.resourceName = resourceName;
	}

	private synchronized void observeIcon(Context context, final String resourceName) {
		if (!CommonUtils.isNotEmpty(resourceName))
			return; //the param is not a valid resource name
		if ((this.resourceName != null) && (this.resourceName.equals(resourceName))) //we are already subscribed to the resource
			return;

		if ((iconSubscription != null) && (!iconSubscription.isDisposed())) //dispose the previous resource if any
			iconSubscription.dispose();

		final WeakReference<ResourceIconView> ref = new WeakReference<>(this);
		// The single fetch becomes one RESOURCE notice. concatWith subscribes to the change stream
		// only after that fetch succeeds; if the fetch fails, the error ends the sequence and no
		// changes are observed.
		Observable<ResourceNotice> observable = ResourceProvider.getInstance().observeResource(resourceName, Resource.ResourceType.Icon).toObservable() //
				.map(resource ->  new ResourceNotice(ResourceEvent.EventType.RESOURCE, resource, null))
				.concatWith(ResourceProvider.getInstance().observeResourceChanges(resourceName));

		DisposableObserver<ResourceNotice> observer = new DisposableObserver<ResourceNotice>() {
			@Override
			public void onError(Throwable e) {
				Log.e("NZ.NZResourceIcon", e.getMessage());
				e.printStackTrace();
			}

			@Override
			public void onComplete() {
			}

			@Override
			public void onNext(ResourceNotice event) {
				ResourceIconView view = ref.get();
				if (view == null) {
					// Once the view has been collected, the observer disposes itself so that it
					// stops receiving events.
					if (!this.isDisposed()) this.dispose();
					return;
				}
				switch (event.getType()) {
					case RESOURCE:
						CommonUtils.runOnUiThread(() -> view.applyResource(event.getResource()));
						break;
					case RESOURCEREMOVAL:
						CommonUtils.runOnUiThread(() -> view.clearIcon());
						break;
					case RESOURCEMODELUPDATE:
						CommonUtils.runOnUiThread(() -> view.applyResourceColor(event.getResource()));
						break;
					default:
						//nothing to do here
				}

			}
		};

		observable.subscribeWith(observer);
		iconSubscription = observer;
		this.resourceName = resourceName;
	}

	//endregion
	//region Resource.setIcon()
	private void setDefaultFillColor(Resource resource)
	{
		// For example, "#ff0000" loses its '#' and has 6 characters, so it becomes
		// Color.parseColor("#FF0000"). A value with 8 characters goes to
		// CommonUtils.parseHexColor, and any other length gives black.
		String value = resource.getAttribute("color");
		boolean valid = false;
		if (CommonUtils.isNotEmpty(value)) { //color value found. parse it!
			if(value.charAt(0) == '#')
				value = value.substring(1);
			try { //parse the color correctly!
				setDefaultFillColor(value.length() == 8 ? CommonUtils.parseHexColor(value) :
					value.length() == 6 ? Color.parseColor("#" + value.toUpperCase()) : Color.BLACK);
				valid = true;
			}
			catch(Exception e) {Log.e("NZResourceIcon", "Cannot parse value the default color on the NCS for this icon"+resource);}
		}

		// A missing attribute or a parse exception leaves valid false, so the fill falls back to
		// black.
		if(!valid) //if the value was invalid, fall back to black
			setDefaultFillColor(Color.BLACK);
	}

	//resource model update event
	public void applyResourceColor(Resource resource) {
		setDefaultFillColor(resource);
	}

	//icon change event
	public void applyResource(Resource resource) {
		byte[] icon = resource.readBytes();

		// The colour is set before setIcon, so the icon is drawn in the resource's colour.
		setDefaultFillColor(resource);
		setIcon(icon);
	}

	//resource remove event
	public void clearIcon() {super.setIcon(null);}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		// Each subscription is disposed when the view is collected.
		if ((iconSubscription != null) && (!iconSubscription.isDisposed()))
			iconSubscription.dispose();
		if ((resourceSubscription != null) && (!resourceSubscription.isDisposed()))
			resourceSubscription.dispose();
	}

	@Override
	byte[] placeholderIcon() {
		try {
			// IconView.applyIcon calls this for null data or data shorter than 20 bytes, and
			// clearIcon passes null. A placeholder resource is preferred; if it is missing or the
			// lookup throws, the built-in bytes are used.
			Resource resource = ResourceProvider.getInstance().getResource("NZIconPlaceholder", Resource.ResourceType.Icon);
			if(resource != null)
				return resource.readBytes();
		} catch (ResourceException e) {
			Log.e("NZResourceIcon", "could not find NZIconPlaceholder! falling back to the default hardcoded NZIcon's placeholder");
			e.printStackTrace();
		}

		return super.placeholderIcon();  //don't modify this unless you know what you are doing!!!
	}

	//endregion
	public void setIcon(String name) {
		if (resourceMode)
			observeIcon(context, name);
		else
			loadIcon(context, name);
	}
}
