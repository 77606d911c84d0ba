package com.pellevex.robno.ui;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class IzvjestajRacuni extends IzvjestajFrame
{
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;
    private JTextField txtDok;
    private JTextField txtPrs;
    private JTextField txtPrsNatpis;
    private JTextField txtValuta;
    private JTextField txtOdnos;
    private JRadioButton radioKomitent;

    private int sifras = 0;
    private String vrprom = "";
    private int dok = 0;
    private int prs = 0;
    private String valuta = "";
    private double odnos = 0;

    private String k_naziv = "";
    private String k_mesto = "";
    private String k_adresa = "";
    private String k_identbroj = "";
    private String k_tel = "";
    private String k_zirorac = "";
    private String k_putnik = "";

    private boolean sklaVrstaM = false;
    private boolean poziv = false;

    /**
     * Copies the form into fields; blank or unparsable whole numbers become 0.
     */
    @Override
    public void saEkrana()
    {
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        // Both warehouse types M and Q set sklaVrstaM.
        sklaVrstaM = "M".equals(txtSifrasVrsta.getText())
                || "Q".equals(txtSifrasVrsta.getText());
        vrprom = txtVrprom.getText().trim();
        dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
        prs = NumberUtil.strToIntDef(txtPrs.getText().trim(), 0);
        valuta = txtValuta.getText().trim();
        // A blank or unparsable ratio becomes 1, not 0 like the numbers above.
        odnos = NumberUtil.strToDoubleDef(txtOdnos.getText().trim(), 1);

        // Column expressions depend on whether the customer or the company data is chosen
        k_naziv = radioKomitent.isSelected() ? "(K.NAZIV)" : "(PO.NAZIV)";
        k_mesto = radioKomitent.isSelected() ? "K.MESTO" : "PO.MESTO";
        k_adresa = radioKomitent.isSelected() ? "(K.ADRESA)" : "(PO.ADRESA)";
        k_identbroj = radioKomitent.isSelected() ? "(K.IDENTBROJ)"
                : "(PO.IDENTBROJ)";
        k_tel = radioKomitent.isSelected() ? "(K.TEL)" : "(PO.TEL)";
        k_zirorac = radioKomitent.isSelected() ? "(K.ZIRORAC)" : "(PO.ZIRORAC)";
        // The leading space and trailing comma belong to the fragment, so it is spliced into a
        // column list as is.
        k_putnik = radioKomitent.isSelected() ? " K.PUTNIK,"
                : " PO.PUTNIK,";
    }

    /**
     * Checks the fields in entry order and returns true as soon as it reaches aControl, so only
     * fields before the one being entered are validated. Reordering the checks changes which
     * errors can block moving focus.
     */
    @Override
    public boolean unosIspravanDo(Component aControl)
    {
        // This focus pass runs only once per setting of poziv, because it clears the flag at the
        // end.
        if (poziv)
        {
            SwingUtil.setFocusTo(txtVrprom, true);

            SwingUtil.setFocusTo(txtDok, true);
            SwingUtil.setFocusTo(txtPrs, true);
            SwingUtil.setFocusTo(txtValuta, true);
            if (Dodatak.hermes())
            {
                SwingUtil.setFocusTo(txtDok, true);
            }
            poziv = false;
        }
        // The warehouse code is the first field, so it is accepted without any check.
        if (aControl == txtSifras)
        {
            return true;
        }
        saEkrana();
        if (sifras == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // A nonzero code still fails while its label field is empty.
        if (txtSifrasNatpis.getText().length() == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        if (aControl == txtVrprom)
        {
            return true;
        }
        if (vrprom.length() == 0)
        {
            SwingUtil.prikaziNeispravanUnos(
                    this, "Unesite vrstu " + Nazivi.promjene(false) + ".");
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
        }
        // A wrong change type blocks only when the focus target is a text field; other controls
        // pass it.
        if (txtVrpromNatpis.getText().length() == 0
                && aControl instanceof JTextField)
        {
            SwingUtil.prikaziNeispravanUnos(
                    this, "Unesite ispravnu vrstu " + Nazivi.promjene(false)
                    + " !");
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
        }
        if (aControl == txtDok)
        {
            return true;
        }
        if (dok == 0)
        {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
            SwingUtil.setFocusTo(txtDok, true);
            return false;
        }
        if (aControl == txtPrs)
        {
            return true;
        }
        // Transfers need the target warehouse
        if ("PU".equalsIgnoreCase(vrprom) || "PI".equalsIgnoreCase(vrprom))
        {
            if (prs == 0)
            {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
                SwingUtil.setFocusTo(txtPrs, true);
                return false;
            }
            if (txtPrsNatpis.getText().length() == 0)
            {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
                SwingUtil.setFocusTo(txtPrs, true);
                return false;
            }
        }
        if (aControl == txtOdnos)
        {
            return true;
        }
        return true;
    }
}
