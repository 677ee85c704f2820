/*
 * Receives the results of asynchronous requests for a TimeFreePlayer and moves its authentication
 * and playback setup along, with the handler's kind choosing the step. Kinds 0 and 1 answer login
 * checks and go on to requestAuth. Kinds 2 and 3 answer the two authentication steps, and kind 2
 * starts the kind-3 request itself. Kinds 4 and 5 store a returned token as streamUrl and call
 * requestPlaylist, while kind 6 and above hand a segment URL list to applySegments. Each result
 * first clears the player's fetchTask, and failures update the player's loading, failed and
 * errorCount fields and the static busy flag.
 */
package app.timefree;

import app.ui2.AppSettings;

import android.os.AsyncTask;

/**
 * kind picks which step of the sequence this callback answers, and owner is the player whose
 * fields it updates.
 */
public final class AuthResponseHandler implements RequestCallback {
   public final int kind;
   public final TimeFreePlayer owner;

   public AuthResponseHandler(TimeFreePlayer stream, int kind) {
      this.kind = kind;
      this.owner = stream;
   }

   @Override
   public final void onCancelled() {
      // Cancellation always clears loading. Kinds 0 to 3, the login and authentication steps, also
      // clear the static busy flag, while kind 4 and above leave it unchanged.
      switch(this.kind) {
      case 0:
         this.owner.loading = false;
         TimeFreePlayer.busy = false;
         return;
      case 1:
         this.owner.loading = false;
         TimeFreePlayer.busy = false;
         return;
      case 2:
         this.owner.loading = false;
         TimeFreePlayer.busy = false;
         return;
      case 3:
         this.owner.loading = false;
         TimeFreePlayer.busy = false;
         return;
      case 4:
         this.owner.loading = false;
         return;
      case 5:
         this.owner.loading = false;
         return;
      case 6:
         this.owner.loading = false;
         return;
      default:
         this.owner.loading = false;
      }
   }

   @Override
   public final void onResult(RadikoResponse response) {
      TimeFreePlayer stream = this.owner;
      switch(this.kind) {
      case 0:
         stream.fetchTask = null;
         // A status beginning with OK marks a premium session and goes on to authentication. Any
         // other status falls back to a plain login request.
         if(response.status.indexOf("OK") == 0) {
            TimeFreePlayer.premiumSession = true;
            stream.requestAuth();
         } else {
            stream.requestLogin();
         }

         return;
      case 1:
         stream.fetchTask = null;
         if(response.status.startsWith("OK")) {
            stream.requestAuth();
         } else {
            // A failed login ends the attempt: the stream is marked failed, busy is released and a
            // fixed error id is recorded.
            stream.failed = true;
            stream.loading = false;
            TimeFreePlayer.busy = false;
            stream.errorResId = 2131886534;
         }

         return;
      case 2:
         stream.fetchTask = null;
         // Only an exact OK starts the second authentication step with a new kind-3 handler. A
         // host lookup failure just stops loading, and any other status counts an error and
         // releases the session.
         if(response.status.equals("OK")) {
            stream.fetchTask = new RadikoRequestTask(new AuthResponseHandler(stream, 3));
            stream.fetchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://radiko.jp/v2/api/auth2", "AUTH2", stream.timeFree, stream.areaFree, ""});
         } else if(response.status.startsWith("java.net.UnknownHostException")) {
            stream.loading = false;
         } else {
            ++stream.errorCount;
            TimeFreePlayer.releaseSession(stream);
         }

         return;
      case 3:
         stream.fetchTask = null;
         if(response.status.equals("OK")) {
            stream.ready = true;
            stream.loading = false;
            TimeFreePlayer.busy = false;
         } else {
            // A 401 clears the stored device id and marks the stream failed. Both 401 and a host
            // lookup failure fall through to clearing loading and busy. Other failures return
            // right after releaseSession and leave both flags untouched here.
            if(response.status.equals("401")) {
               AppSettings.ensureInitialized();
               AppSettings.instance.deviceId = "";
               stream.failed = true;
            } else if(!response.status.startsWith("java.net.UnknownHostException")) {
               ++stream.errorCount;
               TimeFreePlayer.releaseSession(stream);
               return;
            }

            stream.loading = false;
            TimeFreePlayer.busy = false;
         }

         return;
      case 4:
         stream.fetchTask = null;
         // On OK the auth token becomes streamUrl and the playlist is requested next. A 403 sets
         // the device id to null and fails the stream, a 400 fails it with a fixed error id, and
         // an illegal parameter status ends playback through markEnd. Any other failure that is
         // not a host lookup failure counts an error and clears the device id. Every non-OK path
         // clears loading, and none of them touches busy.
         if(response.status.equals("OK")) {
            stream.streamUrl = response.authToken;
            TimeFreePlayer.requestPlaylist(stream);
         } else if(response.status.equals("403")) {
            AppSettings.ensureInitialized();
            AppSettings.instance.deviceId = null;
            stream.loading = false;
            stream.errorResId = 2131886526;
            stream.failed = true;
         } else {
            if(!response.status.equals("400")) {
               if(!response.status.startsWith("java.net.UnknownHostException")) {
                  if(response.status.startsWith("illegal parameter")) {
                     stream.markEnd(2131886530);
                  } else {
                     ++stream.errorCount;
                     AppSettings.ensureInitialized();
                     AppSettings.instance.deviceId = null;
                  }
               }

               stream.loading = false;
               return;
            }

            stream.loading = false;
            stream.errorResId = 2131886530;
            stream.failed = true;
         }
         break;
      case 5:
         stream.fetchTask = null;
         // Same handling as kind 4, except that a 400 status has no special case and goes down the
         // general failure path.
         if(response.status.equals("OK")) {
            stream.streamUrl = response.authToken;
            TimeFreePlayer.requestPlaylist(stream);
         } else if(response.status.equals("403")) {
            AppSettings.ensureInitialized();
            AppSettings.instance.deviceId = null;
            stream.loading = false;
            stream.errorResId = 2131886526;
            stream.failed = true;
         } else {
            if(!response.status.startsWith("java.net.UnknownHostException")) {
               if(response.status.startsWith("illegal parameter")) {
                  stream.markEnd(2131886530);
               } else {
                  ++stream.errorCount;
                  AppSettings.ensureInitialized();
                  AppSettings.instance.deviceId = null;
               }
            }

            stream.loading = false;
            return;
         }
         break;
      case 6:
         stream.fetchTask = null;
         // A null URL list counts as a failure even when the status is OK. On success, the average
         // segment duration and the start time are copied to the stream before the URL list is
         // applied.
         if(!response.status.equals("OK") || response.urls == null) {
            if(!response.status.startsWith("java.net.UnknownHostException")) {
               ++stream.errorCount;
               AppSettings.ensureInitialized();
               AppSettings.instance.deviceId = null;
            }

            stream.loading = false;
            return;
         }

         response.urls.size();
         stream.segmentDuration = response.averageDuration;
         response.urls.size();
         stream.positionMillis = response.startTime;
         TimeFreePlayer.applySegments(stream, response.urls);
         return;
      default:
         // Kinds above 6 are handled exactly like kind 6.
         stream.fetchTask = null;
         if(!response.status.equals("OK") || response.urls == null) {
            if(!response.status.startsWith("java.net.UnknownHostException")) {
               ++stream.errorCount;
               AppSettings.ensureInitialized();
               AppSettings.instance.deviceId = null;
            }

            stream.loading = false;
            return;
         }

         response.urls.size();
         stream.segmentDuration = response.averageDuration;
         response.urls.size();
         stream.positionMillis = response.startTime;
         TimeFreePlayer.applySegments(stream, response.urls);
      }

   }
}
