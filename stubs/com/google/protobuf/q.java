// Stands in for protobuf-lite's Internal, under the shrunk name q: the repeated-field list (j = ProtobufList).
package com.google.protobuf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class q {

    public interface j<E> extends List<E> {
        /**
         * makeImmutable
         */
        void q0();

        /**
         * isModifiable
         */
        boolean I0();
    }

    static final class ProtobufArrayList<E> extends ArrayList<E> implements j<E> {

        private boolean modifiable = true;

        ProtobufArrayList() {
        }

        ProtobufArrayList(Collection<? extends E> values) {
            super(values);
        }

        @Override
        public void q0() {
            modifiable = false;
        }

        @Override
        public boolean I0() {
            return modifiable;
        }

        private void ensureIsMutable() {
            if (!modifiable) {
                throw new UnsupportedOperationException();
            }
        }

        @Override
        public boolean add(E e) {
            ensureIsMutable();
            return super.add(e);
        }

        @Override
        public void add(int index, E element) {
            ensureIsMutable();
            super.add(index, element);
        }

        @Override
        public boolean addAll(Collection<? extends E> c) {
            ensureIsMutable();
            return super.addAll(c);
        }

        @Override
        public E set(int index, E element) {
            ensureIsMutable();
            return super.set(index, element);
        }

        @Override
        public E remove(int index) {
            ensureIsMutable();
            return super.remove(index);
        }

        @Override
        public boolean remove(Object o) {
            ensureIsMutable();
            return super.remove(o);
        }

        @Override
        public void clear() {
            ensureIsMutable();
            super.clear();
        }
    }
}
