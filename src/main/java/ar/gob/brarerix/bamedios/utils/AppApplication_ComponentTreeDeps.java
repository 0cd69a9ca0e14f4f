/*
 * Declares an empty package-private class that has no fields or methods.
 */
package ar.gob.brarerix.bamedios.utils;

class AppApplication_ComponentTreeDeps {
}
