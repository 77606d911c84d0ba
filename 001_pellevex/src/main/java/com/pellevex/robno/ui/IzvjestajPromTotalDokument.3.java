package com.pellevex.robno.ui;

import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzvjestajPromTotalDokument extends IzvjestajMrezaFrame {

	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;
	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;
	private JTextField txtPrs;
	private JTextField txtPrsNatpis;
	private JTextField txtPrsVrsta;
	private JTextField txtKorisnik;
	private JTextField txtKorisnikNatpis;
	private JTextField txtDokOd;
	private JTextField txtDokDo;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	private JTextField txtPdvDN;
	private JTextField txtUsluga;
	private JTextField txtStrana;
	private JCheckBox chkApr;

	private JTextField txtSefDN;
	private int sifras = 0;
	private int prs = 0;
	private int korisnik = 0;
	private String vrprom = "";
	private int dokOd = 0;
	private int dokDo = 0;
	private Date datumOd = null;
	private Date datumDo = null;
	private String usluga = "";
	private String sef = "";
	private int strana = 0;
	private boolean sklaVrstaM = false;

	private JTextField txtSaldoVrednost1;
	private JTextField txtSaldoVrednost2;
	private JTextField txtSaldoVrednost3;
	private JTextField txtSaldoVrednost4;
	private JTextField txtSaldoVrednost5;
	private JTextField txtSaldoVrednost6;
	JLabel lblSestRedova;

	JLabel lblDvaReda;
	JLabel lblTriReda;
	JLabel lblCetiriReda;
	JLabel lblPetRedova;

	@Override
	public void saEkrana() {
		// Blank or non-numeric numeric fields become 0, which the checks treat as not entered.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		// The M and Q match is exact, so lowercase does not count.
		sklaVrstaM = "M".equals(txtSifrasVrsta.getText())
				|| "Q".equals(txtSifrasVrsta.getText());
		prs = NumberUtil.strToIntDef(txtPrs.getText().trim(), 0);
		korisnik = NumberUtil.strToIntDef(txtKorisnik.getText().trim(), 0);
		vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
		usluga = txtUsluga.getText().trim();
		// sef is read only when verzija is S (case ignored), the only case where layout adds
		// txtSefDN. Otherwise sef keeps its earlier value.
		if (Opcije.verzija.equalsIgnoreCase("S"))
			sef = txtSefDN.getText().trim();

		dokOd = NumberUtil.strToIntDef(txtDokOd.getText().trim(), 0);
		dokDo = NumberUtil.strToIntDef(txtDokDo.getText().trim(), 0);
		strana = NumberUtil.strToIntDef(txtStrana.getText().trim(), 0);
	}

	/**
	 * Validates the fields in screen order and stops at the given control, so each early return
	 * marks how far checking goes for that field.
	 */
	@Override
	public boolean unosIspravanDo(Component control) {

		// Only the fields before the given control are checked
		if (control == txtSifras)
			return true;
		// The fields are reread on every check, so validation always sees the current text.
		saEkrana();
		if (sifras == 0) {
			SwingUtil
					.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		String oznaka = !rs.isEmpty() ? rs.getStringAtCol("OZNAKA") : "";
		// A missing warehouse is always rejected. Unless ovlascenje is 4, one whose OZNAKA is C
		// (case ignored) is rejected too; && binds before ||.
		if (!result || Procedure.ovlascenje != 4 && oznaka.equalsIgnoreCase("C")) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		// Even a warehouse found in skla fails while its name field is still empty, so that field
		// must be filled before this check runs.
		if (txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		// Reaching the vrprom field resets the dates to the whole of year godina_preduzeca (year Y
		// gives 01.01.Y to 31.12.Y). It also presets the tax flag to D for warehouse kind M or Q,
		// and to N otherwise.
		if (control == txtVrprom) {
			txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
			txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
			txtPdvDN.setText(sklaVrstaM ? "D" : "N");

			return true;
		}
		// A blank kind gives a null vrprom and is allowed. A typed kind also needs its name shown.
		if (vrprom != null && txtVrpromNatpis.getText().length() == 0) {
			JOptionPane.showMessageDialog(this, "Unesite ispravnu vrstu "
					+ Nazivi.promjene(false) + "!", "Neispravan unos",
					JOptionPane.WARNING_MESSAGE);
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}
		if (control == txtPrs)
			return false;
		// The transfer warehouse is optional. 0, from a blank or non-numeric field, skips both of
		// its checks.
		if (prs != 0) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", prs);
			CursorTableModel rsPrs = readTab("skla");
			boolean resultPrs = !rsPrs.isEmpty();
			String oznakaPrs = !rsPrs.isEmpty() ? rsPrs.getStringAtCol("OZNAKA") 
					: "";
			if (!resultPrs || Procedure.ovlascenje != 4 && oznakaPrs.equalsIgnoreCase("C")) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Unesite ispravnu šifru skladišta.");
				SwingUtil.setFocusTo(txtPrs, true);
				return false;
			}
		}
		if (prs != 0 && txtPrsNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu šifru prenosnog skladišta.");
			SwingUtil.setFocusTo(txtPrs, true);
			return false;
		}

		if (control == txtDatumOd)
			return true;
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		if (control == txtDatumDo)
			return true;
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		
		// samo jos presjek datuma
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		
		// Equal start and end dates pass, since only a start strictly after the end is rejected.
		return true;
	}

	protected void layoutComponentsCenter(Container container) {

		// The rows are one column in validation order, placed at the south of the outer pane.
		JPanel content = createGridPane(0, 1);
		JPanel outer = createBorderPane();

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 100));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(txtSifrasVrsta);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta " + Nazivi.promjene(true), 100));
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Pr.Skla:", 100));
		row.add(txtPrs);
		row.add(txtPrsNatpis);
		row.add(txtPrsVrsta);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Korisnik:", 100));
		row.add(txtKorisnik);
		row.add(txtKorisnikNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Dok od:", 100));
		row.add(txtDokOd);
		row.add(SwingUtil.createJLabel("do :"));
		row.add(txtDokDo);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 100));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do :"));
		row.add(txtDatumDo);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Porez(D-N):", 100));
		row.add(txtPdvDN);
		row.add(SwingUtil.createJLabel("Broj poslednje strane:", 170));
		row.add(txtStrana);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Proizvod/Usluga:", 100));
		row.add(txtUsluga);
		if (Opcije.verzija.equalsIgnoreCase("S")) {
			row.add(SwingUtil.createJLabel("Sef D/N:", 115));
			row.add(txtSefDN);
		}
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("", 100));
		row.add(SwingUtil.createJLabel("U-Usluge, ", 42));
		row.add(SwingUtil.createJLabel("A-Artikli, ", 42));
		row.add(SwingUtil.createJLabel("R-Roba, ", 42));
		row.add(SwingUtil.createJLabel("P-Proizvodi.", 42));
		content.add(row);

		// The chkApr row is added only when Dodatak.dragstes() is true.
		if (Dodatak.dragstes()) {
			row = createFlowPane();
			row.add(chkApr);
			content.add(row);
		}

		outer.add(content, BorderLayout.SOUTH);
		container.add(outer);
	}

	protected void layoutComponentsSaldo(Container container) {

		JPanel row = createFlowPane();
		row.add(createButton(new StampacAction(this, "Štampač", txtSifras)));

		lblDvaReda = SwingUtil.createJLabel("Ukupno:", 605, 12, 
			Color.red);
		lblTriReda = SwingUtil.createJLabel("Ukupno:", 475, 12, 
			Color.red);
		lblCetiriReda = SwingUtil.createJLabel("Ukupno:", 390, 12, 
				Color.red);
		lblPetRedova = SwingUtil.createJLabel("Ukupno:", 285, 12, 
				Color.red);
		lblSestRedova = SwingUtil.createJLabel("Ukupno:", 175, 12, 
				Color.red);
		row.add(lblDvaReda);
		row.add(lblTriReda);
		row.add(lblCetiriReda);
		row.add(lblPetRedova);
		row.add(lblSestRedova);
		// Only the four-row total label starts visible. The other totals labels and the last two
		// saldo fields are hidden here.
		lblSestRedova.setVisible(false);
		lblDvaReda.setVisible(false);
		lblTriReda.setVisible(false);
		lblCetiriReda.setVisible(true);
		lblPetRedova.setVisible(false);

		row.add(txtSaldoVrednost1);
		row.add(txtSaldoVrednost2);
		row.add(txtSaldoVrednost3);
		row.add(txtSaldoVrednost4);
		row.add(txtSaldoVrednost5);
		row.add(txtSaldoVrednost6);
		txtSaldoVrednost5.setVisible(false);
		txtSaldoVrednost6.setVisible(false);
		container.add(row);
	}
}
