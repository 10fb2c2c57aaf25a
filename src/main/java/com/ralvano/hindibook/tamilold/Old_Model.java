/*
 * A row of the OldApi list: Post_Model's fields, with nothing added.
 */
package com.ralvano.hindibook.tamilold;

import com.ralvano.hindibook.utils.Post_Model;

public class Old_Model extends Post_Model {
}
