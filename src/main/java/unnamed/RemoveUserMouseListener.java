/*
 * Removes an assigned user on a double press over a table row and reloads the table model from the
 * updated list; other mouse events do nothing.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTable;

import ro.atreides.utils.users.gui.UsersPanel;

public final class RemoveUserMouseListener
        implements MouseListener {
    private JTable 				table;
    private UsersPanel          panel;

    public RemoveUserMouseListener(UsersPanel usersPanel , JTable userTable ) {

        this.panel	= 	usersPanel;
        this.table 	= 	userTable;

    }

    @Override
    public final void mouseReleased(MouseEvent e) {
    }

    @Override
    public final void mousePressed(MouseEvent e) {

        Point p = e.getPoint();
        int row = table.rowAtPoint(p);

        // rowAtPoint gives -1 outside any row, so those presses are ignored; the view row is used
        // as the list index, so table and list must share one order.
        if ( ( row != -1 ) && e.getClickCount() == 2 ) {

            UsersPanel.getAssignedUsers (panel).removeElementAt ( row );
            UsersPanel.getAssignedUsersModel (panel).setData ( UsersPanel.getAssignedUsers(panel) );

        }
    }

    @Override
    public final void mouseExited(MouseEvent e) {}

    @Override
    public final void mouseEntered(MouseEvent e) {}

    @Override
    public final void mouseClicked(MouseEvent e) {}

}
