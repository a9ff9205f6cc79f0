/*
 * Fetches named resources through the shared ResourceProvider and hands them to callers either as
 * files copied into the app cache directory or as Resource objects. Each File getter takes an
 * output file name and a resource name from ConfigProvider and passes them, with a resource type,
 * to downloadToCache. Failures come back as a null return, never as a thrown exception.
 * getOnDemandFile instead returns an RxJava Single that the caller subscribes to.
 * getResourceIfReady fetches synchronously through getResource and returns null if that throws.
 */
package lanrevan.com.hot.provider;

import android.content.Context;

import com.lanrevan.LanrevanUtils.icon.ResourceProvider;
import com.lanrevan.LanrevanUtils.resources.Resource;
import com.lanrevan.LanrevanUtils.resources.ResourceException;

import io.reactivex.Single;

import java.io.File;

public class ExtraProvider {

    // Copies the named resource into the cache directory; returns null when it is not available.
    private static File downloadToCache(Context context, String outName, String resourceName, Resource.ResourceType resourceType) {
        try {
            // If getResource returns null, the copyTo call below throws a NullPointerException,
            // and the catch turns that into a null return.
            Resource resource = ResourceProvider.getInstance().getResource(resourceName, resourceType);

           // The output name is used as given, so repeated calls with the same name write to the
           // same cache file.
           File file = new File(context.getCacheDir(), outName);

            // A false result from copyTo counts as a failure, so callers never receive a File
            // whose copy reported failure.
            if (!resource.copyTo(file)) return null;

            return file;

        } catch (Exception | ResourceException e) {
            return null;
        }
    }
    public static File getIntroPages(Context context) {
        // Intro pages, the error file, the language-selection video and the walk-through pages are
        // fetched as ResourceType.Other; the other File getters here request ResourceType.Image.
        return downloadToCache(context, ConfigProvider.getIntroPagesFileName(), ConfigProvider.getIntroPagesResourceName(), Resource.ResourceType.Other);

    }
    public static File getVonageError(Context context) {
        return downloadToCache(context, ConfigProvider.getVonageErrorFilenName(), ConfigProvider.getVonageErrorResourceName(), Resource.ResourceType.Other);

    }

    public static File getAchiv(Context context) {
        return downloadToCache(context, ConfigProvider.getActivFileName(), ConfigProvider.getAchivResourceName(), Resource.ResourceType.Image);
    }

    public static File getRedAchiv(Context context) {
        return downloadToCache(context, ConfigProvider.getRedeAchivFileName(), ConfigProvider.getRedAchivResourceName(), Resource.ResourceType.Image);
    }

    public static File getnotificationAutho(Context context) {
        return downloadToCache(context, ConfigProvider.getnotificationAutho(), ConfigProvider.getnotificationAuthoResourceName(), Resource.ResourceType.Image);
    }

    public static File getActiveAchiv(Context context) {
        return downloadToCache(context, ConfigProvider.getActiveAchivFileName(), ConfigProvider.getActiveAchivResourceName(), Resource.ResourceType.Image);
    }

    public static File getLogo(Context context) {
        return downloadToCache(context, ConfigProvider.getLogoFileName(), ConfigProvider.getLogoResourceName(), Resource.ResourceType.Image);
    }

    public static File getVisaImage(Context context) {
        // The file and resource names come from the payment entries of ConfigProvider.
        return downloadToCache(context, ConfigProvider.getPaymentFileName(), ConfigProvider.getPaymentResourceName(), Resource.ResourceType.Image);
    }

    public static  File getSubscriptionBackground (Context context) {
        return downloadToCache(context, ConfigProvider.getSubscriptionBackgroundFileName(), ConfigProvider.getSubscriptionBackgroundResourceName(), Resource.ResourceType.Image);
    }

    public static  File getStartTrialBackground(Context context) {
        return downloadToCache(context, ConfigProvider.getStartTrialBackgroundFileName(), ConfigProvider.getStartTrialResourceName(), Resource.ResourceType.Image);
    }

    //  EXCLUSIVE
    public static  File getExclusive(Context context) {
        return downloadToCache(context, ConfigProvider.getExclusive(), ConfigProvider.getExclusiveResourceName(), Resource.ResourceType.Image);

    }

    public static  File getClock(Context context) {
        return downloadToCache(context, ConfigProvider.getClockName(), ConfigProvider.getClockResourceName(), Resource.ResourceType.Image);

    }

    public static Single<Resource> getOnDemandFile(String resourceName, Resource.ResourceType type) {

        // No cache copy is made here; the caller subscribes to the Single to receive the Resource
        // itself.
        return ResourceProvider.getInstance().observeResource(resourceName, type);

    }
    public static Resource getResourceIfReady(String resourceName, Resource.ResourceType type) {
        Resource resource =null;

        try {
            // Returns whatever getResource yields, and only a thrown exception is mapped to null.
            resource = ResourceProvider.getInstance().getResource(resourceName, type);

        } catch (Exception | ResourceException e) {
            return null;
        }

        return resource;
    }


    public static File getSelectLanguageVideo(Context context) {
       return downloadToCache(context,ConfigProvider.getIntroVideoFileName(),ConfigProvider.getIntroVideoResourceName(),Resource.ResourceType.Other);
    }

    public static File getWalkThroughPages(Context context) {
       return downloadToCache(context,ConfigProvider.getWalkThroughFileName(),ConfigProvider.getWalkThroughResourceName(),Resource.ResourceType.Other);
    }

}
