/*
 * Builds RxJava 1 transformers, applied with compose, that branch each item on a predicate or on a
 * boolean fixed when the transformer is made. The Action1 variants run the chosen action as a side
 * effect inside fromCallable, flatMapped per item, and re-emit the item itself. The Func1 variants
 * replace the item with whatever observable the chosen branch returns. forEach flattens emitted
 * lists and zips each item with a counter from the endless NaturalNumbers iterable to tag it with
 * its running position.
 */
package io.galvafen.library.rx;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

public class RxStatement {

    /**
     * Each item is wrapped in a fromCallable, so condition and then run when flatMap subscribes to
     * it, and the item is emitted whether or not then ran. An exception from either surfaces as
     * onError and ends the stream. Example: condition v > 2 over 1, 3 runs then only for 3 and
     * still emits 1, 3.
     */
    public static <T> Observable.Transformer<T, T> ifThen(final Func1<? super T, Boolean> condition,
            final Action1<? super T> then) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> o) {
                return o.flatMap(new Func1<T, Observable<T>>() {
                    @Override
                    public Observable<T> call(final T v) {
                        return Observable.fromCallable(new Callable<T>() {
                            @Override
                            public T call() {
                                if (condition.call(v)) {
                                    then.call(v);
                                }
                                return v;
                            }
                        });
                    }
                });
            }
        };
    }

    /**
     * Exactly one of then or orElse runs for each item, chosen by condition, before the item
     * itself is re-emitted.
     */
    public static <T> Observable.Transformer<T, T> ifThen(final Func1<? super T, Boolean> condition,
            final Action1<? super T> then, final Action1<? super T> orElse) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> o) {
                return o.flatMap(new Func1<T, Observable<T>>() {
                    @Override
                    public Observable<T> call(final T v) {
                        return Observable.fromCallable(new Callable<T>() {
                            @Override
                            public T call() {
                                if (condition.call(v)) {
                                    then.call(v);
                                } else {
                                    orElse.call(v);
                                }
                                return v;
                            }
                        });
                    }
                });
            }
        };
    }

    /**
     * Matching items are replaced by what then's observable emits. Other items pass through
     * unchanged through an unchecked cast to R, so they must be usable as R downstream. flatMap
     * merges the inner observables, so asynchronous ones can reorder output. Example: condition
     * even and then v -> just(v, v) over 1, 2 emit 1, 2, 2.
     */
    public static <T, R> Observable.Transformer<T, R> ifThen(final Func1<? super T, Boolean> condition,
            final Func1<? super T, ? extends Observable<? extends R>> then) {
        return new Observable.Transformer<T, R>() {
            @Override
            public Observable<R> call(Observable<T> o) {
                return o.flatMap(new Func1<T, Observable<R>>() {
                    @Override
                    public Observable<R> call(T v) {
                        return condition.call(v) ? (Observable<R>) then.call(v) : Observable.just((R) v);
                    }
                });
            }
        };
    }

    /**
     * Both branches map the item to an observable, so every item is replaced and no cast is
     * involved; orElse takes exactly T rather than a supertype.
     */
    public static <T, R> Observable.Transformer<T, R> ifThen(final Func1<? super T, Boolean> condition,
            final Func1<? super T, ? extends Observable<R>> then,
            final Func1<T, ? extends Observable<R>> orElse) {
        return new Observable.Transformer<T, R>() {
            @Override
            public Observable<R> call(Observable<T> o) {
                return o.flatMap(new Func1<T, Observable<? extends R>>() {
                    @Override
                    public Observable<? extends R> call(T v) {
                        return condition.call(v) ? then.call(v) : orElse.call(v);
                    }
                });
            }
        };
    }

    /**
     * Reads the transformer's condition on each call, but that is a final boolean set at
     * construction, so every item of one transformer takes the same branch.
     */
    static class IfThenCallable<T> implements Callable<T> {
        final IfThenTransformer<T> transformer;
        final T value;

        IfThenCallable(IfThenTransformer<T> transformer, T value) {
            this.transformer = transformer;
            this.value = value;
        }

        @Override
        public T call() {
            if (transformer.condition) {
                transformer.then.call(value);
            }
            return value;
        }
    }

    static class IfThenTransformer<T> implements Observable.Transformer<T, T> {
        final boolean condition;
        final Action1<? super T> then;

        IfThenTransformer(boolean condition, Action1<? super T> then) {
            this.condition = condition;
            this.then = then;
        }

        @Override
        public Observable<T> call(Observable<T> observable) {
            return observable.flatMap(new Func1<T, Observable<T>>() {
                @Override
                public Observable<T> call(T v) {
                    return Observable.fromCallable(new IfThenCallable<T>(IfThenTransformer.this, v));
                }
            });
        }
    }

    /**
     * The condition is evaluated by the caller once, when the transformer is built; with false
     * every item passes through and then never runs.
     */
    public static <T> Observable.Transformer<T, T> ifThen(boolean condition, Action1<? super T> then) {
        return new IfThenTransformer<T>(condition, then);
    }

    static class IfThenElseCallable<T> implements Callable<T> {
        final IfThenElseTransformer<T> transformer;
        final T value;

        IfThenElseCallable(IfThenElseTransformer<T> transformer, T value) {
            this.transformer = transformer;
            this.value = value;
        }

        @Override
        public T call() {
            if (transformer.condition) {
                transformer.then.call(value);
            } else {
                transformer.orElse.call(value);
            }
            return value;
        }
    }

    /**
     * Same as IfThenTransformer, but calls orElse when the fixed condition is false.
     */
    static class IfThenElseTransformer<T> implements Observable.Transformer<T, T> {
        final boolean condition;
        final Action1<? super T> then;
        final Action1<? super T> orElse;

        IfThenElseTransformer(boolean condition, Action1<? super T> then, Action1<? super T> orElse) {
            this.condition = condition;
            this.then = then;
            this.orElse = orElse;
        }

        @Override
        public Observable<T> call(Observable<T> observable) {
            return observable.flatMap(new Func1<T, Observable<T>>() {
                @Override
                public Observable<T> call(T v) {
                    return Observable.fromCallable(new IfThenElseCallable<T>(IfThenElseTransformer.this, v));
                }
            });
        }
    }

    public static <T> Observable.Transformer<T, T> ifThen(boolean condition, Action1<? super T> then,
            Action1<? super T> orElse) {
        return new IfThenElseTransformer<T>(condition, then, orElse);
    }

    /**
     * With true every item is replaced by then's observable; with false every item is cast to R
     * and passed through unchanged.
     */
    public static <T, R> Observable.Transformer<T, R> ifThen(final boolean condition,
            final Func1<? super T, ? extends Observable<? extends R>> then) {
        return new Observable.Transformer<T, R>() {
            @Override
            public Observable<R> call(Observable<T> o) {
                return o.flatMap(new Func1<T, Observable<R>>() {
                    @Override
                    public Observable<R> call(T v) {
                        return condition ? (Observable<R>) then.call(v) : Observable.just((R) v);
                    }
                });
            }
        };
    }

    /**
     * Delegates to the predicate-based two-branch ifThen with a predicate that returns the
     * captured boolean for every item, so it behaves exactly like that overload.
     */
    public static <T, R> Observable.Transformer<T, R> ifThen(final boolean condition,
            final Func1<? super T, ? extends Observable<R>> then,
            final Func1<T, ? extends Observable<R>> orElse) {
        return new Observable.Transformer<T, R>() {
            @Override
            public Observable<R> call(Observable<T> o) {
                return o.compose(ifThen(new Func1<T, Boolean>() {
                    @Override
                    public Boolean call(T v) {
                        return condition;
                    }
                }, then, orElse));
            }
        };
    }


    /**
     * Endless source of 0, 1, 2, ... used as the index side of zipWith. The Holder class creates
     * one shared instance on the first instance() call, yet each iterator() call returns a fresh
     * counter from 0. hasNext is always true, so only a finite partner stream ends the iteration.
     */
    private static final class NaturalNumbers implements Iterable<Long> {

        static NaturalNumbers instance() {
            return Holder.INSTANCE;
        }

        @Override
        public Iterator<Long> iterator() {
            return new Iterator<Long>() {

                private long n = 0;

                @Override
                public boolean hasNext() {
                    return true;
                }

                @Override
                public Long next() {
                    return n++;
                }

                @Override
                public void remove() {
                    throw new RuntimeException("not supported");
                }
            };
        }

        private static class Holder {
            static final NaturalNumbers INSTANCE = new NaturalNumbers();
        }

    }


    /**
     * A value paired with its position in an observable sequence
     *
     * @param <T> the type of the value
     */
    public static class Indexed<T> {

        private final long index;
        private final T value;

        public Indexed(T value, long index) {
            super();
            this.index = index;
            this.value = value;
        }

        public long index() {
            return index;
        }

        public T value() {
            return value;
        }

        @Override
        public String toString() {
            // Renders the index, then the value, e.g. index 3 and value a give 3->a.
            return index + "->" + value;
        }
    }


    /**
     * Flattens each emitted list and pairs every item with its running index, starting at 0.
     *
     * @param <B> the item type of the source lists
     */
    public static class forEach<B> implements Observable.Transformer<List<B>, Indexed<B>> {

        /**
         * The index runs across all lists, not per list: lists [a, b] then [c] yield 0->a, 1->b,
         * 2->c. An empty list emits nothing and uses no index. zipWith against an Iterable
         * completes when the flattened stream completes, so the endless counter does not keep it
         * open.
         */
        @Override
        public Observable<Indexed<B>> call(Observable<List<B>> observable) {
            return observable
                    .flatMap(new Func1<List<B>, Observable<B>>() {
                        @Override
                        public Observable<B> call(List<B> list) {
                            return Observable.from(list);
                        }
                    })
                    .zipWith(NaturalNumbers.instance(), new Func2<B, Long, Indexed<B>>() {
                        @Override
                        public Indexed<B> call(B item, Long index) {
                            return new Indexed<>(item, index);
                        }
                    });
        }


    }
}
