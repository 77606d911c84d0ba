package com.pellevex.basetools.actions;

import java.awt.List;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

/**
 * The action of a check box that puts its name into a list of chosen levels: checking adds the
 * name at the end (when the list holds fewer than aNajvise), unchecking removes it. A check past
 * the limit is undone.
 */
public class UbaciUListuAction extends AbstractAction {

    private static final long serialVersionUID = 1L;
    private final String naziv;
    private final List lista;
    private final int najvise;

    public UbaciUListuAction(String aNaziv, List aLista, int aNajvise) {
        super(aNaziv);
        naziv = aNaziv;
        lista = aLista;
        najvise = aNajvise;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        boolean izabran = e.getSource() instanceof AbstractButton && ((AbstractButton) e.getSource()).isSelected();
        if (izabran) {
            if (lista.getItemCount() >= najvise) {
                ((AbstractButton) e.getSource()).setSelected(false);
                return;
            }
            lista.add(naziv);
        } else {
            for (int i = lista.getItemCount() - 1; i >= 0; i--) {
                if (lista.getItem(i).equals(naziv)) {
                    lista.remove(i);
                }
            }
        }
    }
}
