/*
 * Stand-in for the data binding runtime library of the 3.1 era (android.databinding), which no
 * registry serves. Written from the calls the project's binding classes make.
 */
package android.databinding;

/**
 * Carries the binding adapters of a binding. The project's bindings only pass it along, so it has
 * no members.
 */
public interface DataBindingComponent {
}
