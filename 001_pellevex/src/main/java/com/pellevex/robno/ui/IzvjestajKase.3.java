package com.pellevex.robno.ui;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzvjestajKase extends IzvjestajMrezaFrame {

	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;
	private JTextField txtSmjena;
	private JTextField txtSmjenaNatpis;
	private JTextField txtBar;
	private JTextField txtSifran;
	private JTextField txtSifranNatpis;
	private JTextField txtDok;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	private JTextField txtGotRac;
	private JTextField txtKartKred;
	private JTextField txtProizvod;
	private JTextField txtStampano;
	private JTextField txtGrupaOd;
	private JTextField txtGrupaDo;
	private JTextField txtKorisnik;
	private JTextField txtKorisnikNatpis;

	private int sifras = 0;
	private int smjena = 0;
	private int dok = 0;
	private int korisnik = 0;
	private int grupaOd = 0;
	private int grupaDo = 0;
	private int sifran = 0;
	private int godina = 0;

	private String bar = "";
	private Date datumOd = null;
	private Date datumDo = null;
	private String gotRac = "";
	private String kartKred = "";
	private String proizvod = "";
	private String stampano = "";

	private int sklaid = 0;
	private int nomenid = 0;

	private boolean sklaVrstaM = false;
	private String barStari = "";

	private JTextField txtSaldoOsnovica;

	private JTextField txtSaldoGotovina;
	private JTextField txtSaldoVirman;
	private JTextField txtSaldoBonus;
	private JTextField txtSaldoVirmanOstatak;
	private JTextField txtSaldoKartica;
	private JTextField txtSaldoCek;

	private JTextField txtSaldoPdv;
	private JTextField txtSaldoBezPdv;
	private JTextField txtSaldoPopust;
	private JTextField txtSaldoVrednost;

	private JTextField txtIznosMjesecni;
	private JTextField txtIznos;
	private JTextField txtIznosRabata;
	private JTextField txtIznosBezPdv;
	private JTextField txtIznosPdv;
	private JTextField txtIznosSaPdv;
	private JTextField txtIznosBonus;
	private JTextField txtIznosNaplaceno;

	private JTextField txtSto;

	private JTextField txtVrijemeSatOd;
	private JTextField txtVrijemeMinOd;
	private JTextField txtVrijemeSatDo;
	private JTextField txtVrijemeMinDo;

	private int vrijemeOd;
	private int vrijemeDo;
	private int sto = 0;

	JLabel lblBezPdv;
	JLabel lblPopust;
	JLabel lblOsnovica;
	JLabel lblPdv;
	JLabel lblZaNaplatu;

	JLabel lblUkupno;
	JLabel lblUkupnoDnevni;

	@Override
	public void saEkrana() {
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		// Both warehouse types "M" and "Q" set sklaVrstaM.
		sklaVrstaM = "M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText());
		smjena = NumberUtil.strToIntDef(txtSmjena.getText().trim(), 0);
		dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
		korisnik = NumberUtil.strToIntDef(txtKorisnik.getText().trim(), 0);
		grupaOd = NumberUtil.strToIntDef(txtGrupaOd.getText().trim(), 0);
		grupaDo = NumberUtil.strToIntDef(txtGrupaDo.getText().trim(), 0);
		// An empty barcode is stored as "0", so bar is never empty.
		bar = txtBar.getText().trim().length() > 0 ? txtBar.getText().trim() : "0";
		sifran = NumberUtil.strToIntDef(txtSifran.getText().trim(), 0);

		sto = NumberUtil.strToIntDef(txtSto.getText().trim(), 0);

		// Unlike the fields above, non-numeric text here throws NumberFormatException instead of
		// defaulting to 0.
		int vrijemeSatOd = txtVrijemeSatOd.getText().trim().equalsIgnoreCase("") ? 0
				: Integer.parseInt(txtVrijemeSatOd.getText().trim());
		int vrijemeMinOd = txtVrijemeMinOd.getText().trim().equalsIgnoreCase("") ? 0
				: Integer.parseInt(txtVrijemeMinOd.getText().trim());
		int vrijemeSatDo = txtVrijemeSatDo.getText().trim().equalsIgnoreCase("") ? 0
				: Integer.parseInt(txtVrijemeSatDo.getText().trim());
		int vrijemeMinDo = txtVrijemeMinDo.getText().trim().equalsIgnoreCase("") ? 0
				: Integer.parseInt(txtVrijemeMinDo.getText().trim());

		// Times are minutes since midnight, e.g. 08:30 gives 8 * 60 + 30 = 510; an empty field
		// counts as 0.
		vrijemeOd = vrijemeSatOd * 60 + vrijemeMinOd;
		vrijemeDo = vrijemeSatDo * 60 + vrijemeMinDo;
		// Empty end time with a start time set becomes 3600 minutes, above any minute of the day
		// (at most 1439), so the range has no upper limit.
		if (vrijemeOd > 0 && vrijemeDo == 0)
			vrijemeDo = 60 * 60;

		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());

		gotRac = txtGotRac.getText().trim();
		kartKred = txtKartKred.getText().trim();
		proizvod = txtProizvod.getText().trim();
		stampano = txtStampano.getText().trim();
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Checks run in form order and return at the control being left, so a field is only
		// checked against the fields before it; moving a block changes which fields must be valid
		// first.
		if (aControl == txtSifras)
			return true;
		saEkrana();
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		} else if (txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladista.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		// Leaving the shift field overwrites both dates with today and reads the skla row for this
		// company and warehouse code. sklaid stays 0 when no row matches and is later passed to
		// the article browse.
		if (aControl == txtSmjena) {
			txtDatumOd.setText("" + Util.formatDate(new Date()));
			txtDatumDo.setText("" + Util.formatDate(new Date()));
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);
			// sklaid is set only when the shift field is left, so the article browse uses the
			// warehouse looked up at that point.
			CursorTableModel rs = (CursorTableModel) readTab("skla");
			boolean result = !rs.isEmpty();
			sklaid = result ? (rs.getIntAtCol("ID")) : 0;
			return true;
		} else if (smjena != 0 && txtSmjenaNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru " + Nazivi.smjene(false) + ".");
			SwingUtil.setFocusTo(txtSmjena, true);
			return false;
		}
		if (aControl == txtKorisnik)
			return true;
		else if (korisnik != 0 && txtKorisnikNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru korisnika.");
			SwingUtil.setFocusTo(txtKorisnik, true);
			return false;
		}
		if (aControl == txtGrupaOd)
			return true;
		if (aControl == txtGrupaDo) {
			if (grupaDo == 0) {
				// An empty upper group bound defaults to the lower bound, which selects a single
				// group. If the lower bound is also empty, it stays empty.
				txtGrupaDo.setText(txtGrupaOd.getText().length() > 0 ? (grupaOd + "") : "");
			}
			return true;
		}
		if (aControl == txtBar) {
			KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
			return true;
		}
		// This tests the raw field text, not bar, because saEkrana turns an empty barcode into
		// "0".
		if (txtBar.getText().length() > 0) {
			// The article lookup runs only when the barcode differs from the last one looked up.
			// barStari is updated before the lookup.
			if (!bar.equalsIgnoreCase(barStari)) {
				barStari = bar;
				dodajUslov("ID", Procedure.nadjiNomenId(bar));
				CursorTableModel rs = (CursorTableModel) readTab("nomen");
				boolean result = !rs.isEmpty();
				sifran = result ? (rs.getIntAtCol("SIFRA")) : 0;
				txtSifran.setText(result ? (rs.getStringAtCol("SIFRA")) : "");
				txtSifranNatpis.setText(result ? (rs.getStringAtCol("NAZIV")) : "");
				nomenid = result ? (rs.getIntAtCol("ID")) : 0;
				if (rs.isEmpty()) {
					SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra artikla !");
					SwingUtil.setFocusTo(txtBar, true);
					return false;
				}
			}
		} else {
			// With no barcode, the article code, name and nomenid are cleared so no earlier
			// article stays selected.
			txtSifran.setText("");
			txtSifranNatpis.setText("");
			nomenid = 0;
		}
		if (aControl == txtVrijemeSatOd)
			return true;
		if (aControl == txtVrijemeMinOd)
			return true;
		if (aControl == txtVrijemeSatDo)
			return true;
		if (aControl == txtVrijemeMinDo)
			return true;

		if (aControl == txtDatumOd)
			return true;
		else if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		if (aControl == txtDatumDo)
			return true;
		else if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		} else if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		if (aControl == txtProizvod)
			return true;
		if (aControl == txtDok)
			return true;
		if (aControl == txtGotRac)
			return true;
		if (aControl == txtKartKred)
			return true;
		if (aControl == txtStampano)
			return true;
		return true;
	}

	/**
	 * Every total field is added to the panel, but only the per-document amounts and the daily
	 * total label start visible. The add order sets their flow position if others are shown.
	 */
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel p = createFlowPane();
		p.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
		lblBezPdv = SwingUtil.createJLabel("Bez Pdv-a:", 90, 12, Color.red);
		lblPopust = SwingUtil.createJLabel("Popust:", 60, 12, Color.red);
		lblOsnovica = SwingUtil.createJLabel("Osnovica:", 70, 12, Color.red);
		lblPdv = SwingUtil.createJLabel("Pdv:", 40, 12, Color.red);
		lblZaNaplatu = SwingUtil.createJLabel("Za naplatu:", 75, 12, Color.red);
		lblUkupno = SwingUtil.createJLabel("Ukupno:", 652, 12, Color.red);

		lblUkupnoDnevni = SwingUtil.createJLabel("Ukupno:", 90, 12, Color.red);

		p.add(lblBezPdv);
		p.add(txtSaldoBezPdv);
		p.add(lblPopust);
		p.add(txtSaldoPopust);
		p.add(lblOsnovica);
		p.add(txtSaldoOsnovica);
		p.add(lblPdv);
		p.add(txtSaldoPdv);
		p.add(lblZaNaplatu);

		p.add(lblUkupno);
		p.add(lblUkupnoDnevni);

		p.add(txtSaldoVrednost);
		p.add(txtIznosMjesecni);
		p.add(txtIznos);
		p.add(txtIznosRabata);
		p.add(txtIznosBezPdv);
		p.add(txtIznosPdv);
		p.add(txtIznosSaPdv);
		p.add(txtIznosBonus);
		p.add(txtIznosNaplaceno);
		p.add(txtSaldoGotovina);
		p.add(txtSaldoVirman);
		p.add(txtSaldoBonus);
		p.add(txtSaldoVirmanOstatak);
		p.add(txtSaldoKartica);
		p.add(txtSaldoCek);

		txtIznosMjesecni.setVisible(false);
		txtIznos.setVisible(true);
		txtIznosRabata.setVisible(true);
		txtIznosBezPdv.setVisible(true);
		txtIznosPdv.setVisible(true);
		txtIznosSaPdv.setVisible(true);
		txtIznosBonus.setVisible(false);
		txtIznosNaplaceno.setVisible(false);
		lblBezPdv.setVisible(false);
		txtSaldoBezPdv.setVisible(false);
		lblPopust.setVisible(false);
		txtSaldoPopust.setVisible(false);
		lblOsnovica.setVisible(false);
		txtSaldoOsnovica.setVisible(false);
		lblPdv.setVisible(false);
		txtSaldoPdv.setVisible(false);
		lblZaNaplatu.setVisible(false);
		lblUkupno.setVisible(false);
		lblUkupnoDnevni.setVisible(true);
		txtSaldoVrednost.setVisible(false);
		txtSaldoGotovina.setVisible(false);
		txtSaldoVirman.setVisible(false);
		txtSaldoBonus.setVisible(false);
		txtSaldoVirmanOstatak.setVisible(false);
		txtSaldoKartica.setVisible(false);
		txtSaldoCek.setVisible(false);
		aContainer.add(p);

	}

}
