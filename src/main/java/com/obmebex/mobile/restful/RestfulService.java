package com.obmebex.mobile.restful;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.widget.Toast;

import java.util.concurrent.ConcurrentLinkedQueue;

public class RestfulService extends Service implements RestfulResponseConsumer
{
  private ConcurrentLinkedQueue<RestfulRequest> mSerialRestfulRequestQueue;
  private   LocalBinder mLocalBinder=new LocalBinder();
  private RestfulRequest mActiveSerialRestfulRequest;
  private final Object mLock = new Object();


//////////////////////// serial queue stuff /////////////////////////////////////
  public class QueueItem{
    public RestfulRequest mRestfulRequest;
    public boolean mSubmitted;
    public QueueItem(RestfulRequest item){
      mRestfulRequest=item;
    }

  }
  private void popRequestFromSerialQueue( QueueItem failedItem)
  {
    synchronized (mLock)
    {

    }
  }

  /**
   * Only one serial request is in flight at a time: the first is submitted at once and later ones
   * wait in the queue in arrival order.
   */
  private void pushRequestToSerialQueue(RestfulRequest request)
  {
    synchronized (mLock)
    {
      // The check and the assignment share mLock, so two callers cannot both see no active request
      // and submit at the same time.
      if(mActiveSerialRestfulRequest==null)
      {
        mActiveSerialRestfulRequest=request;
        request.doSubmitRequest();
      }
      else
        mSerialRestfulRequestQueue.offer(request);

    }
  }

  public void cancelSerializedRequest(RestfulRequest rr)
  {
    synchronized (mLock)
    {

    }
  }




  ///////////////////////////// service stuff ////////////////////////////////

  public class LocalBinder extends Binder {
    public RestfulService getService() {
      return RestfulService.this;
    }
  }



  /**
   * The queue only exists after this runs from onCreate, so no request may be pushed before the
   * service is created.
   */
  public void initializeDataMembers(){
    mSerialRestfulRequestQueue=  new ConcurrentLinkedQueue<RestfulRequest>();
    mActiveSerialRestfulRequest=null;
  }
  public void createHeavyObjects(){}

  public void destroyHeavyObjects(){}
  /**
   * can be overloaded by derived classes to do something.
   * @param intent
   * @param startId
   */
  public void handleStart(Intent intent, int startId)
  {

  }

  /**
   * can be overloaded by derived classes to do something.
   * @return
   */
  public BroadcastReceiver createBroadcastReceiver() { return null; }

  /**
   * overloaded by derived classes to tie them to the gui.
   * @return
   */
  public Context  getGuiContext()      {      return this;    }

  /**
   * override to make different
   * @return the start mode returned from onStartCommand
   */
  public int getStickyFlag(){      return Service.START_NOT_STICKY; }

  /**
   * override this to receive notification on successful restful response.
   * @param requestName
   * @param restfulObject
   */
  @Override
  public void onRequestSuccess(String requestName, Object restfulObject){}

  /**
   * override to handle failures.
   *This produces a fatal error in this version
   * @param requestName
   * @param restfulObject
   */
  @Override
  public void onRequestFailure(String requestName, Object restfulObject)
  {
    // here we just get fired.
    Toast.makeText(this, requestName+" - Fatal Error !", Toast.LENGTH_SHORT).show();
    // Any failure stops the whole service unless a subclass overrides this method.
    stopSelf();
  }

  /**
   * Every bind returns the same binder, and in-process clients reach this instance through
   * getService.
   */
  @Override
  public IBinder onBind(Intent  theIntent){return mLocalBinder;}

  // - - - - - - - - - - - - - - - - - - - - -
  @Override
    public void onCreate()  {
      // Data members are set up before heavy objects, so createHeavyObjects overrides can use the
      // queue.
      initializeDataMembers();
      createHeavyObjects();
    }

  public void persistServiceState(){}
  public void restoreServiceState()  {
  }

  /**
   * A null intent means the system recreated the service after killing it, so saved state is
   * restored before handleStart, which then also gets null.
   */
  @Override
  public int onStartCommand(Intent intent, int flags, int startId)
  {
    if(intent==null)
        restoreServiceState();
    handleStart(intent, startId);
    return getStickyFlag();
  }

  /**
   * State is saved only in sticky mode, the only mode in which the null-intent restore path runs.
   */
  @Override
  public void onDestroy(){
    if(getStickyFlag()==Service.START_STICKY) persistServiceState();
   destroyHeavyObjects();
  }

  ////////////////////////////// public stuff ////////////////////////////////
  // request related.
  @Override
  public void cancelRequest()
  {
  }


  public interface  ResponseConsumer {
    abstract public void onRestfulResponseReady(RequestInfo requestInfo,RestfulResponse restfulResponse);
    abstract public void onRequestFailure(RequestInfo requestInfo, int errorCode);
  }
  public class RequestInfo {
    public String mRequestName;
    public int mRequestId;
    public ResponseConsumer mResponseConsumer;
  }
}
