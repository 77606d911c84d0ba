/*
 * Modal dialog that collects a product code, a production phase, a quantity and a percentage for
 * one bill-of-materials entry. The product code is resolved through the nomen table, and the phase
 * code through the faza table filtered by that product's id. Focus handlers on the phase and
 * quantity fields fill the read-only labels and the shared proizvodid and fazaid fields. okPressed
 * validates the product and phase again and asks about any matching sastav row. After the dialog
 * closes, the caller reads the choices through the izabranaVrijednost getters.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.OsnovaDialog;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.SwingUtil;

import java.awt.Container;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog za unos proizvoda u sastavnicu.
 */
public class DialogSastavnica extends OsnovaDialog {

	/**
	 * Internal id of the product resolved from the entered code, or 0 when no nomen row matched;
	 * it is written before every phase lookup because those lookups filter on it.
	 */
	private int proizvodid;
	/**
	 * Id of the phase row for the current product and phase code; 0 means not found, which sends
	 * focus back to the phase field and stops okPressed.
	 */
	private int fazaid = 0;
	/**
	 * Stays false unless okPressed finds a matching sastav row and the user confirms the change.
	 */
	boolean potvrda = false;

	private JTextField txtProizvod;
    private JTextField txtProizvodNatpis;
	private JTextField txtProizvodVelicina;
	private JTextField txtFaza;
	private JTextField txtFazaNatpis;
	private JTextField txtKol;
    private JTextField txtProcenat;

	private Application app;

	private static final long serialVersionUID = 298495479654150852L;

	/**
	 * Adds a browse key listener for phases over proizvodnja.proiz_faza (SIFRA and OPIS) and one
	 * for product codes, then defaults phase and quantity to 1 before pack so the size includes
	 * the filled fields.
	 */
	public DialogSastavnica(Frame aParent, Application anApp)
	                                        throws HeadlessException {
		super(aParent, true);
		app = anApp;
        txtFaza.addKeyListener(new BrowseListener(txtFaza, "FAZA", "SIFRA",
                "OPIS", app, "proizvodnja.proiz_faza"));

		setCaption("Unos proizvoda");
		txtProizvod.addKeyListener(KeyListeners.browseNomenProizvod(txtProizvod, app));
		txtFaza.setText("1");
		txtKol.setText("1");
		pack();
	}

	protected Container createDialogArea() {
		Container panel = super.createDialogArea();

		initComponents();
		layoutComponents(panel);

		// A null preferred size makes the panel take its size from the rows laid out inside it.
		panel.setPreferredSize(null);

		PelleVex.setPelleVexTraversal(panel, true);

		return panel;
	}

	private void initComponents() {

	    txtProizvod = SwingUtil.createSelectAllTextField(75, true,
                JTextField.RIGHT);
		txtProizvod.setDocument(new NumberDocument(9));

        txtProizvodNatpis = SwingUtil.createReadOnlyTextField(281);
		txtProizvodVelicina = SwingUtil.createReadOnlyTextField(20 + 15);

		txtFaza = SwingUtil.createSelectAllTextField(75, true,
                JTextField.RIGHT);
		txtFaza.setDocument(new NumberDocument(9));
		txtFazaNatpis = SwingUtil.createReadOnlyTextField(70 + 60 + 80);
        // on entering the phase field, show the chosen product's name, colour and size
        txtFaza.addFocusListener(new FocusAdapter() {
			// Chains three lookups: the nomen row by company and code gives VELICINA, whose
			// velicina row NAZIV fills the size field, and OPISN, whose opisn row NAZIV is the
			// colour; with no product row, size code 0 is looked up and the name label is emptied.
			public void focusGained(FocusEvent aEvent) {
				int sifran = new Integer(
						NumberUtil.strToIntDef(txtProizvod.getText().trim(), 0));

				UnosFrame.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				UnosFrame.dodajUslov("SIFRA", sifran);
				CursorTableModel rs = UnosFrame.readTab("nomen");

				int velicina = (!rs.isEmpty() ? rs.getIntAtCol("VELICINA") : 0);
                UnosFrame.dodajUslov("SIFRA", velicina);
                CursorTableModel rs_velicina = UnosFrame.readTab("velicina");
                String velicinaNaziv = (!rs_velicina.isEmpty() ? rs_velicina.getStringAtCol("NAZIV") : "");
                txtProizvodVelicina.setText(velicinaNaziv);

                String natpis = "";
                if (!rs.isEmpty()) {
                    UnosFrame.dodajUslov("SIFRA", rs.getIntAtCol("OPISN"));
                    CursorTableModel rs_opisn = UnosFrame.readTab("opisn");
                    String boja = (!rs_opisn.isEmpty() ? rs_opisn.getStringAtCol("NAZIV") : "");
                    // For name X, colour Y and size code 4 the label reads "X  Y  4", using the
                    // numeric size code rather than the size name.
                    natpis = rs.getStringAtCol("NAZIV") + "  " + boja + "  " + velicina;
                }
				txtProizvodNatpis.setText(natpis);

                super.focusGained(aEvent);
			}

			public void focusLost(FocusEvent aEvent) {
				super.focusLost(aEvent);
			}
		});

		txtKol = SwingUtil.createSelectAllTextField(75, true,
		        JTextField.RIGHT);
		txtKol.setDocument(new NumberDocument(9, 3));
		txtKol.addFocusListener(new FocusAdapter() {
			// Resolves the product id and then the phase row by PROIZVODID and SIFRA; on a miss it
			// shows a notice and returns focus to the phase field, skipping the superclass
			// handler, so quantity cannot be reached with an unknown phase.
			public void focusGained(FocusEvent aEvent) {
				int sifran = new Integer(
						NumberUtil.strToIntDef(txtProizvod.getText().trim(), 0));

				UnosFrame.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				UnosFrame.dodajUslov("SIFRA", sifran);
				CursorTableModel rs = UnosFrame.findCol("nomen", "ID");

                proizvodid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);

				int faza = new Integer(
						NumberUtil.strToIntDef(txtFaza.getText().trim(), 0));

                UnosFrame.dodajUslov("PROIZVODID", proizvodid);
                UnosFrame.dodajUslov("SIFRA", faza);
                rs = UnosFrame.readTab("faza");

                boolean result = !rs.isEmpty();
                fazaid = (result ? rs.getIntAtCol("ID") : 0);

                txtFazaNatpis.setText(result ? rs.getStringAtCol("OPIS") + "" : "");

				if (fazaid == 0) {
					SwingUtil.prikaziObavjestenje( ownerFrame,
					"Ne postoji ova faza ");
					SwingUtil.setFocusTo(txtFaza);
				} else {
				    super.focusGained(aEvent);
				}
			}

			public void focusLost(FocusEvent aEvent) {
				super.focusLost(aEvent);
			}
		});

        txtProcenat = SwingUtil.createSelectAllTextField(75, true,
                JTextField.RIGHT);
        txtProcenat.setDocument(new NumberDocument(9, 3));

		PelleVex.setPelleVexTraversal(txtProizvod, false);
	}

	/**
	 * Builds one flow row per input, label width 55, stacked in a single-column grid in the order
	 * product, phase, quantity, percentage.
	 */
	private void layoutComponents(Container aContainer) {

		JPanel panel = UnosFrame.createGridPane(0, 1);
		JPanel pane = UnosFrame.createFlowPane();
		pane.add(SwingUtil.createJLabel("Proizvod:", 55));
		pane.add(txtProizvod);
        pane.add(txtProizvodNatpis);
        pane.add(txtProizvodVelicina);
		panel.add(pane);

        pane = UnosFrame.createFlowPane();
        pane.add(SwingUtil.createJLabel("Faza:", 55));
        pane.add(txtFaza);
        pane.add(txtFazaNatpis);
        panel.add(pane);

        pane = UnosFrame.createFlowPane();
        pane.add(SwingUtil.createJLabel("Količina:", 55));
        pane.add(txtKol);
        panel.add(pane);

        pane = UnosFrame.createFlowPane();
        pane.add(SwingUtil.createJLabel("Procenat:", 55));
        pane.add(txtProcenat);
        panel.add(pane);

		aContainer.add(panel);
	}

	protected void createButtonsForBar(Container aContainer) {
		createButton("Nastavi", "button.ok", ImageCache.getIcon("osnova/1_ok.gif"), aContainer);
		createButton("Izlaz", "button.cancel",  ImageCache.getIcon("osnova/hsi_ni01.gif"),aContainer);
	}

	/**
	 * Reads the field when called; empty text falls back to the 0.0 default passed to
	 * strToDoubleDef.
	 */
	public double izabranaVrijednostKol() {
		return NumberUtil.strToDoubleDef(txtKol.getText().trim().trim(), 0.0);
	}

	public boolean izabranaVrijednostPotvrde() {
		return potvrda;
	}

	public double izabranaVrijednostProcenat() {
		return NumberUtil.strToDoubleDef(txtProcenat.getText().trim().trim(), 0.0);
	}

    /**
     * Looks up the product id again from the current text and stores it in proizvodid, so call
     * this before izabranaVrijednostFaze, which filters by that field.
     */
    public int izabranaVrijednostProizvoda() {
        int sifran = new Integer(
                NumberUtil.strToIntDef(txtProizvod.getText().trim(), 0));

        UnosFrame.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        UnosFrame.dodajUslov("SIFRA", sifran);
        CursorTableModel rs = UnosFrame.findCol("nomen", "ID");

        proizvodid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);

        return proizvodid;
	}

    public int izabranaVrijednostFaze() {
        int faza = new Integer(
                NumberUtil.strToIntDef(txtFaza.getText().trim(), 0));

        // Unlike the product lookup, this one adds no company condition, only the phase code and
        // the stored product id.
        UnosFrame.dodajUslov("SIFRA", faza);
        UnosFrame.dodajUslov("PROIZVODID", proizvodid);
        CursorTableModel rs = UnosFrame.findCol("faza", "ID");

        fazaid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);

        return fazaid;
    }

	/**
	 * Checks run in order: product label, then phase, then any existing sastav row; each failed
	 * check returns early with focus on the field to correct.
	 */
	protected void okPressed() {

        String proizvodNaziv = String.valueOf(txtProizvodNatpis.getText().trim());

        // An empty label means the product was not found, or never looked up, when the phase field
        // last gained focus.
        if (proizvodNaziv.length() == 0) {
			JOptionPane.showMessageDialog(this,
			"Proizvod sa datom šifrom ne postoji.",
			"UPOZORENJE", JOptionPane.ERROR_MESSAGE);
			SwingUtil.setFocusTo(txtProizvod, true);
			return;
		}

        int sifras = new Integer(
                NumberUtil.strToIntDef(txtProizvod.getText().trim(), 0));

        UnosFrame.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        UnosFrame.dodajUslov("SIFRA", sifras);
        CursorTableModel rs = UnosFrame.findCol("nomen", "ID");

		proizvodid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);

		// The phase is looked up again here because its text may have changed after the quantity
		// field's check.
		int faza = new Integer(
                NumberUtil.strToIntDef(txtFaza.getText().trim(), 0));

        UnosFrame.dodajUslov("PROIZVODID", proizvodid);
        UnosFrame.dodajUslov("SIFRA", faza);
        rs = UnosFrame.readTab("faza");

        boolean result = !rs.isEmpty();
        fazaid = (result ? rs.getIntAtCol("ID") : 0);

        if (fazaid == 0) {
		    SwingUtil.prikaziNeispravanUnos(this, "Unesite fazu!");
		    SwingUtil.setFocusTo(txtFaza, true);
		    return;
		}

		// Searches for a sastav row with the same company, product, phase and quantity.
		UnosFrame.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        UnosFrame.dodajUslov("PROIZVODID", proizvodid);
        UnosFrame.dodajUslov("FAZAID", fazaid);
        UnosFrame.dodajUslov("KOLICINA", NumberUtil.strToDoubleDef(txtKol.getText().trim().trim(), 0.0));

        CursorTableModel rs1 = UnosFrame.readTab("sastav");

		// potvrda takes the user's answer only when such a row exists; super.okPressed is reached
		// whether or not the user confirms, so callers check izabranaVrijednostPotvrde.
		if (!rs1.isEmpty()) {
			potvrda = SwingUtil.izmjenaPotvrdjena(this,
			        "Već postoji sastavnica za proizvod " +
                    txtProizvodNatpis.getText() + " i veličinu "+
			        txtProizvodVelicina.getText() + "!");
		}

		super.okPressed();
	}

}
