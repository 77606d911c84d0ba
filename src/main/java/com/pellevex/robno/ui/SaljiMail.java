/*
 * Emails a request to investigate the cause of a customer complaint to users whose sector names
 * contain any of the ticked department words. The request number comes from the constructor and is
 * 0 when the one-argument constructor is used. The read, write and delete hooks of the base frame
 * do nothing and report false, and the only action is the send button.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.prenos.Mail;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class SaljiMail extends ServisFrame {

	private JCheckBox checkNabavka;
	private JCheckBox checkLogistika;
	private JCheckBox checkProdaja;
	private JCheckBox checkRazvoj;
	private JCheckBox checkProizvodnja;
	
	private int broj_zahtjeva = 0;
	
	private static final long serialVersionUID = 1L;
	
	public SaljiMail(Application aApp) {
		super(aApp);
		setTitle("Slanje maila");
		pack();
	}

	public SaljiMail(Application aApp, int brojZahtjeva) {
		super(aApp);
		setTitle("Slanje maila");
		this.broj_zahtjeva = brojZahtjeva;
		pack();
	}
	
	@Override
	protected void initComponents() {
		checkNabavka = SwingUtil.createJCheckBox("Nabavka");
		checkLogistika = SwingUtil.createJCheckBox("Logistika");
		checkProdaja = SwingUtil.createJCheckBox("Prodaja");
		checkRazvoj = SwingUtil.createJCheckBox("Razvoj");
		checkProizvodnja = SwingUtil.createJCheckBox("Proizvodnja");
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
	}

	@Override
	protected void layoutComponentsSouth(Container aContainer) {
		JPanel content = createGridPane(1, 1);
		// The button text is the same string that printPressed compares against aName.
		content.add(createButton(new DoAction(this, "Pošalji email", "")));
		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
	}

	@Override
	protected void layoutComponentsNorth(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(checkNabavka);
		row.add(checkLogistika);
		row.add(checkProdaja);
		row.add(checkRazvoj);
		row.add(checkProizvodnja);
		content.add(row);
		aContainer.add(content);
	}

	@Override
	public boolean citanje() {
		return false;
	}

	@Override
	public boolean upis() {
		return false;
	}

	@Override
	public void naEkran() {		
	}

	@Override
	public void saEkrana() {		
	}

	@Override
	public boolean brisanje() {
		return false;
	}

	/**
	 * The WHERE clause is built from the ticked boxes: the first gets " WHERE ", later ones " OR
	 * ". With Nabavka and Razvoj ticked, users in sectors whose names contain NABAVKA or RAZVOJ
	 * are selected. With nothing ticked there is no filter, so every user's EMAIL is read.
	 */
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		if (aName.equalsIgnoreCase("Pošalji email")) {
			String where = "";
			if (checkNabavka.isSelected()) {
				where += (where.length()==0 ? " WHERE " : " OR ") + "  S.NAZIV LIKE '%NABAVKA%'";
			}
			if (checkLogistika.isSelected()) {
				where += (where.length()==0 ? " WHERE " : " OR ") + "  S.NAZIV LIKE '%LOGISTIKA%'";
			}
			if (checkProdaja.isSelected()) {
				where += (where.length()==0 ? " WHERE " : " OR ") + "  S.NAZIV LIKE '%PRODAJA%'";
			}
			if (checkRazvoj.isSelected()) {
				where += (where.length()==0 ? " WHERE " : " OR ") + "  S.NAZIV LIKE '%RAZVOJ%'";
			}
			if (checkProizvodnja.isSelected()) {
				where += (where.length()==0 ? " WHERE " : " OR ") + "  S.NAZIV LIKE '%PROIZVODNJA%'";
			}
			String sql = 
					"SELECT EMAIL FROM korisnik AS KOR "
					+" LEFT OUTER JOIN sektor as S ON S.SIFRA=KOR.SEKTOR_UGOVORI "
					+ where;
			CursorTableModel c_odgLica = DataCollector.vratiKursorZa(sql, null);
			String emailOdgLica = "";
			// Non-null addresses are joined with a trailing comma, e.g. "a@x,b@x,"; an empty
			// result means no recipient.
			for (int i = 0; i < c_odgLica.getRowCount(); i++) {
				if (c_odgLica.getValueAt(i, "EMAIL") != null) {
					emailOdgLica = emailOdgLica + c_odgLica.getValueAt(i, "EMAIL")+",";
				}
			}
			// The frame is disposed in both branches, after either the success or the no-address
			// notice.
			if (emailOdgLica.length() > 0)
			{
				Mail.sendMail(null, 0, emailOdgLica, "Istraga uzroka", "Potrebno je da se izvrši istraga uzroka za reklamaciju kupca broj "+broj_zahtjeva, "", false);
				SwingUtil.prikaziObavjestenje(this, "Završeno slanje maila");
				dispose();
			} else {
				SwingUtil.prikaziObavjestenje(this, "Nije definisan mail za sve korisnike!");
				dispose();
			}
		}
	}
}
