package com.meituan.msc.render.interfaces;

/**
 * A component that a components bridge offers the renderer (a type only: its name, two counts and
 * factory, as the built-in bridge makes them, are read by no file in the build).
 */
public class ComponentDescriptor {
}
