/*
 * Single callback with no arguments that an implementer runs when a click happens.
 */
package prius.com.sipl.IPriusInterfaces;

public interface ICustomClickListener
{
    void onClick();
}
