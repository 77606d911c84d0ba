/*
 * Shows a searchable list of debtors. Each key release in the Komitent field runs a name search
 * against izvjestaj_duznika.duznici and puts the resulting cursor into pom_kartica. That cursor
 * becomes the table model, and configureTable() then labels and sizes its columns. Input
 * validation in this frame accepts anything.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzvDuznikaPellevex extends IzvjestajMrezaFrame {
	private static final long serialVersionUID = 6247611319750472914L;

	private JTextField txtSifrak;
	private DBTableModel mdlSpisak;

	public IzvDuznikaPellevex(Application aApp) {
		super(aApp);
		setTitle("Pregled dužnika");

		// This empty model only fills the table until the first search; every key release then
		// replaces it with a new cursor.
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);

		pack();
	}

	protected void initComponents() {
		// reloads the list of debtors whose name contains the typed text
		KeyListener pozoviCarine = new KeyListener() {
			public void keyReleased(KeyEvent e) {
				try {
					// The query runs again on every key release, so each key costs one database
					// round trip.
					String sql = "SELECT pred, trim(putnik) as putnik, sifra_komitent, naziv, adresa, odrzavanje, dug FROM izvjestaj_duznika.duznici"
							+ " WHERE naziv like ?";

					ArrayList<Object> params = new ArrayList<Object>();
					// Wrapping the text in % on both sides matches it anywhere in naziv. Empty
					// text gives "%%", which lists every row with a non-null naziv. The field's
					// StringDocument(20) caps the search text at 20 characters.
					params.add("%" + txtSifrak.getText() + "%");

					pom_kartica = DataCollector.vratiKursorZa(sql, params);

					tblSpisak.setModel(pom_kartica);
					configureTable();
				} catch (Exception e1) {
					// On any failure the exception is shown in an unparented dialog, and the table
					// keeps its previous model.
					JOptionPane.showMessageDialog(null, e1);
				}
			}

			public void keyPressed(KeyEvent e) {
			}

			public void keyTyped(KeyEvent e) {

			}
		};

		txtSifrak = SwingUtil.createSelectAllTextField(300, true);
		txtSifrak.setDocument(new StringDocument(20));
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtSifrak.addKeyListener(pozoviCarine);
	}

	protected void configureTable() {
		// Column setup is skipped when the cursor has no columns, so only the base configuration
		// runs.
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			// Row height scales with Procedure.fh; for example, 25 * 1.2 = 30 pixels, and the cast
			// truncates any fraction.
			tblSpisak.setRowHeight((int) (25 * Procedure.fh));
			// Columns are found by their SQL alias, so these names must match the aliases in the
			// query above.
			SwingUtil.setColumn(tblSpisak, "pred", "Preduzeće", 100, 100, 100);
			SwingUtil.setColumn(tblSpisak, "putnik", "Putnik", 100, 100, 100);
			SwingUtil.setColumn(tblSpisak, "sifra_komitent", "Šifra", 60, 75, 85);
			SwingUtil.setColumn(tblSpisak, "naziv", "Naziv", 100, 400, 600);
			SwingUtil.setColumn(tblSpisak, "adresa", "Adresa", 300, 300, 300);
			SwingUtil.setColumn(tblSpisak, "odrzavanje", "Održavanje", 60, 75, 85);
			SwingUtil.setColumn(tblSpisak, "dug", "Dug", 60, 75, 85);
		}
		super.configureTable();
	}

	public void saEkrana() {
	}

	/**
	 * Every branch returns true, so no field ever blocks focus or printing.
	 */
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();

		if (aControl == txtSifrak)
			return true;

		return true;
	}

	protected void layoutComponentsWest(Container aContainer) {
		JPanel glavniPanel = createBorderPane();

		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();

		row = createFlowPane();
		// The empty labels act as spacers of 100 and 300 pixels around the label and field.
		row.add(SwingUtil.createJLabel("", 100));
		row.add(SwingUtil.createJLabel("Komitent:", 200));
		row.add(txtSifrak);
		row.add(SwingUtil.createJLabel("", 300));

		content.add(row);

		glavniPanel.add(content, BorderLayout.CENTER);
		aContainer.add(glavniPanel);
	}

	protected void layoutComponentsEast(Container aContainer) {
	}

	protected void layoutComponentsCenter(Container aContainer) {
	}

	protected void layoutComponentsSaldo(Container aContainer) {
	}
}
