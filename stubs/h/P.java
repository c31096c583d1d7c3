// Stands in for an androidx.appcompat internal interface that MessageDispatcher implements; none
// of its members is used.
package h;

public interface P {
}
