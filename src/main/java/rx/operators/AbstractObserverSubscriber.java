/*
 * Sits between an upstream source and a downstream Observer, handing itself downstream as both the
 * Disposable and the fusable queue. onSubscribe must run first: it stores the upstream and, when
 * that upstream is a QueueDisposable, the queue that clear and isEmpty delegate to. The done flag
 * lets at most one terminal event through; onNext, poll and requestFusion are left to subclasses.
 */
package rx.operators;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.ProtocolViolationException;
import io.reactivex.internal.fuseable.QueueDisposable;
import io.reactivex.plugins.RxJavaPlugins;

public abstract class AbstractObserverSubscriber<T, R> implements Observer<T>, QueueDisposable<R> {

 public final Observer<? super R> downstream;

 public Disposable upstream;
 /**
  * Null unless the upstream is a QueueDisposable; clear and isEmpty assume it was set.
  */
 public QueueDisposable<T> queue;
 public boolean done;

 public AbstractObserverSubscriber(Observer<? super R> downstream){
     this.downstream=downstream;
 }

  @Override
  public final void onComplete() {
      if(!done){
          done = true;
          downstream.onComplete();
      }
  }

  @Override
  public final void clear() {
      queue.clear();
  }

  @Override
  public final void dispose() {
      upstream.dispose();
  }

  @Override
  public final boolean isDisposed() {
      return upstream.isDisposed();
  }

  @Override
  public final boolean isEmpty() {
      return queue.isEmpty();
  }

  @Override
  public final boolean offer(R t) {
      throw new UnsupportedOperationException("Should not be called!");
  }

  @Override
  public final boolean offer(R v1, R v2) {
      throw new UnsupportedOperationException("Should not be called!");
  }

  @Override
  public final void onSubscribe(Disposable d) {
      Disposable current=upstream;
      // accept the upstream only once; a second one is disposed and reported
      boolean valid=false;
      if(d==null){
          RxJavaPlugins.onError(new NullPointerException("next is null"));
      }else if(current!=null){
          d.dispose();
          RxJavaPlugins.onError(new ProtocolViolationException("Disposable already set!"));
      }else{
          valid=true;
      }
      if(valid){
          upstream=d;
          if(d instanceof QueueDisposable){
              queue=(QueueDisposable<T>)d;
          }
          // Downstream is subscribed only after upstream and queue are stored, so its first
          // dispose or poll already sees them.
          downstream.onSubscribe(this);
      }
  }

  @Override
  public final void onError(Throwable e) {
      // An error after termination cannot go downstream again, so it is passed to the global
      // RxJavaPlugins handler.
      if(done){
          RxJavaPlugins.onError(e);
      }else{
          done=true;
          downstream.onError(e);
      }

  }
}
