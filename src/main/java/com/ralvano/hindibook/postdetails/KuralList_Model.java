/*
 * A details row: Post_Model's three fields, with nothing added.
 */
package com.ralvano.hindibook.postdetails;

import com.ralvano.hindibook.utils.Post_Model;

public class KuralList_Model extends Post_Model {
}
