package com.lanrevan.LanrevanUtils.icon;

import android.util.Log;

import com.lanrevan.LanrevanUtils.resources.ResourceEvent;
import com.lanrevan.LanrevanUtils.resources.Resource;
import com.lanrevan.LanrevanUtils.resources.ResourceException;
import com.lanrevan.LanrevanUtils.resources.ResourceNotice;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.Observer;

/**
 * The singleton which is used to acquire or observe resources.<br />
 * This class exposes an abstracted interface to fetch and/or observe assets wrapped inside an NZResource.<br />
 */
public class ResourceProvider
{
	/**
	 * Created lazily by getInstance and never replaced.
	 */
	private static volatile ResourceProvider instance;

	private ResourceProvider()
	{
		// The observer passed here logs every ResourceEvent for as long as the provider exists.
		// Errors and completion are ignored.
		ResourceManager.getInstance().getLogStream().subscribe(new Observer<ResourceEvent>() {
			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onComplete() {

			}

			@Override
			public void onSubscribe(Disposable d) {
				Log.i("NZ.NZResourceProvider", "SUBSCRIBED TO ...");
			}

			@Override
			public void onNext(ResourceEvent resourceEvent) {
				Log.i("NZ.NZResourceProvider", resourceEvent.toString());
			}
		});
	}

	/**
	 * Returns the ResourceProvider singleton instance
	 *
	 * @return the ResourceProvider instance
	 */
	public static ResourceProvider getInstance()
	{
		// Locks on ResourceManager.class, sharing that monitor with any other code that
		// synchronizes on it.
		if(instance == null) //lazy creation, locked only while the instance is missing
	        synchronized (ResourceManager.class)
	        {
	            if(instance == null)
	                instance = new ResourceProvider();
	        }
		return instance;
	}

	/**
	 * Returns the pending lookup from resourceManager, see {@link ResourceManager#fetchByName(String, Resource.ResourceType)}.
	 *
	 * @param resourceName the resource name to load
	 * @param resourceType the resource type to load
	 * @return the pending lookup provided by resourceManager
	 */
	public io.reactivex.Single<Resource> observeResource(String resourceName, Resource.ResourceType resourceType)
	{
		// No caching here; each call goes to ResourceManager.
		return ResourceManager.getInstance().fetchByName(resourceName, resourceType);
	}

	/**
	 * Returns a synchronous resource acquired from resourceManager, see {@link ResourceManager#getResource(String, Resource.ResourceType)}.
	 *
	 * @param resourceName the resource name to load
	 * @param resourceType the resource type to load
	 * @return the resource provided by resourceManager
	 */
	public Resource getResource(String resourceName, Resource.ResourceType resourceType) throws ResourceException
	{
		return ResourceManager.getInstance().getResource(resourceName, resourceType);
	}

	/**
	 * Keeps only events for resourceName, matched exactly and case-sensitively. They are rewrapped
	 * as ResourceNotice: RESOURCE and RESOURCEMODELUPDATE carry the resource, RESOURCEREMOVAL
	 * carries the removal record.
	 */
	public Observable<ResourceNotice> observeResourceChanges(String resourceName)
	{
		return
				ResourceManager.getInstance().getLogStream().filter(resourceEvent -> { //1st this code filter the "just not our concerns" events
					switch (resourceEvent.getType()) {
						case RESOURCE:
							// For this event type the resource and its name must be non-null,
							// otherwise equals cannot be called.
							if (resourceEvent.getResource().getName().equals(resourceName))
								return true;
							break;
						case RESOURCEREMOVAL:
							if(resourceEvent.getRemoval().getName().equals(resourceName))
								return true;
							break;
						case RESOURCEMODELUPDATE:
							if(resourceEvent.getModelUpdate().getResource().getName().equals(resourceName))
								return true;
							break;
						default: //other event types are ignored
					}
					return false;
				}).flatMap(resourceEvent -> { //2nd this code maps the events into a friendlier event format to provide to the caller
					switch (resourceEvent.getType())
					{
						case RESOURCE:
							return Observable.just(new ResourceNotice(ResourceEvent.EventType.RESOURCE, resourceEvent.getResource(), null));
						case RESOURCEREMOVAL:
							return Observable.just(new ResourceNotice(ResourceEvent.EventType.RESOURCEREMOVAL, null, resourceEvent.getRemoval()));
						case RESOURCEMODELUPDATE:
							return Observable.just(new ResourceNotice(ResourceEvent.EventType.RESOURCEMODELUPDATE, resourceEvent.getModelUpdate().getResource(), null));
						// Unreachable while the first lambda returns true only for these three
						// types.
						default:
							Log.e("NZ.NZResourceProvider", "resourceObservable must never reach here! the event type must have been filtered before!");
							return Observable.just(null);
					}
		        }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
	}
}
