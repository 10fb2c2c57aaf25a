/*
 * A row of the NewApi list: Post_Model's fields, with nothing added.
 */
package com.ralvano.hindibook.tamilnew;

import com.ralvano.hindibook.utils.Post_Model;

public class New_Model extends Post_Model {
}
