// Stand-in for the host platform's table creation type of a resource definition.
package com.axemble.vdp.resource.classes;

public interface ITableCreation {
}
